/*
 * Shows a dialog where the user types a subreddit name, with autocomplete suggestions. Each change
 * that leaves text in the field sends a query through RedditClientImpl. A successful response
 * replaces the dropdown's suggestions. The positive button's handler is attached in onShow: it
 * rejects empty input, or posts a SubAddedEvent on the application bus and closes the dialog.
 * onShow, onClick and the query callback all use the fields set in onCreateDialog, so they depend
 * on it having run first.
 */
package com.tortevik.redditvideo.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tortevik.redditvideo.R;
import com.tortevik.redditvideo.RiddioApplication;
import com.tortevik.redditvideo.events.SubAddedEvent;
import com.tortevik.redditvideo.model.RedditNamesModel;
import com.tortevik.redditvideo.web.RedditClientImpl;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Class AddSubDialog - dialog to present user when they wish to add a subreddit
 */
public class AddSubDialog extends DialogFragment implements TextWatcher, DialogInterface.OnShowListener, View.OnClickListener {

    public static final String TAG = "AddSubDialog";
    /**
     * These three are assigned in onCreateDialog and read by the later callbacks.
     */
    private AlertDialog mDialog;
    private ArrayAdapter<String> mArrayAdapter;
    private AutoCompleteTextView mEditText;

    public AddSubDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.add_sub_dialog_title);

        builder.setNegativeButton(R.string.cancel, null);
        // No listener is given here because onShow replaces the positive button's click handler.
        builder.setPositiveButton(R.string.add, null);

        LinearLayout dialogView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add, null);

        mEditText = (AutoCompleteTextView) dialogView.findViewById(R.id.autoTextView_add_subreddit);
        mEditText.addTextChangedListener(this);

        // Starts empty; each successful query response refills it.
        mArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, new ArrayList<String>());
        mEditText.setAdapter(mArrayAdapter);

        builder.setView(dialogView);

        mDialog = builder.create();
        mDialog.setOnShowListener(this);

        return mDialog;
    }

    // We do this here so we don't automatically dismiss the dialog no matter what
    @Override
    public void onShow(DialogInterface dialogInterface) {
        // AlertDialog buttons can be looked up only once the dialog exists, which is why this is
        // done here rather than in onCreateDialog.
        Button button = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Editable editable = mEditText.getText();
        // If no subreddit entered, show error
        if (editable == null || editable.length() == 0) {
            // The dialog stays open, showing the error on the field.
            mEditText.setError(getString(R.string.error_no_subreddit));
        } else {
            // Add sub to user's nav drawer and dismiss dialog
            RiddioApplication.bus.post(new SubAddedEvent(editable.toString()));
            mDialog.dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Once the field is cleared, no request is sent and the previous suggestions stay in the
        // adapter.
        if (s.length() > 0) {
            querySubreddits(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public void querySubreddits(String query) {

        Callback<RedditNamesModel> callBack = new Callback<RedditNamesModel>() {
            @Override
            public void failure(RetrofitError restError) {
                // The dialog may have closed while the request was out.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "querySubreddits Failure", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void success(RedditNamesModel list, Response response) {
                // The old suggestions are dropped, so the dropdown shows only names from the
                // latest response to arrive.
                mArrayAdapter.clear();
                mArrayAdapter.addAll(list.names);
                // Once the field has filtered, the adapter shows only filter results: filter anew.
                mArrayAdapter.getFilter().filter(mEditText.getText(), mEditText);
            }
        };

        RedditClientImpl.querySubreddits(true, query, callBack);
    }
}
