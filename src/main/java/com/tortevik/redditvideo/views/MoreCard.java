/*
 * A card that shows a "more" label and, once tapped, swaps it for a progress wheel while more
 * items load. Taps reach onClick, which notifies the OnMoreClicked listener if one is set and then
 * shows the wheel. The label stays hidden until the owner calls setEnabled(true).
 */
package com.tortevik.redditvideo.views;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortevik.redditvideo.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.Serializable;

public class MoreCard extends CardView implements View.OnClickListener, Serializable {

    /** ATTRIBUTES **/

    private TextView mTextView;
    private ProgressWheel mProgressBar;
    private OnMoreClicked mListener;

    /** CONSTRUCTORS **/

    public MoreCard(Context context) {
        this(context, null, 0, null);
    }

    public MoreCard(Context context, View rootView) {
        this(context, null, 0, rootView);
    }

    public MoreCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0, null);
    }

    public MoreCard(Context context, AttributeSet attrs, int defStyleAttr, View rootView) {
        super(context, attrs, defStyleAttr);
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(cardParams);

        // Inflated with attachToRoot false, so rootView only supplies layout parameters; the
        // inflated card is then added as a child of this card.
        CardView view = (CardView) LayoutInflater.from(context).inflate(R.layout.card_more, (ViewGroup) rootView, false);
        mTextView = (TextView) view.findViewById(R.id.textView_more);
        mProgressBar = (ProgressWheel) view.findViewById(R.id.progressBar_more);

        addView(view);
        // Passing this resolves to View's setOnClickListener, because MoreCard is a
        // View.OnClickListener and not an OnMoreClicked.
        setOnClickListener(this);
    }

    /** SETTERS **/

    public void setOnClickListener(OnMoreClicked listener) {
        mListener = listener;
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        // Does not call super, so the view's own enabled state never changes and the card stays
        // clickable; only the label and wheel visibility swap.
        if (isEnabled) {
            setEnabled();
        } else {
            setDisabled();
        }
    }

    /** ON DEMAND **/

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onMoreClicked();
        }
        // The wheel shows even when no listener is set.
        setDisabled();
    }

    private void setDisabled() {
        mTextView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void setEnabled() {
        mTextView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    /** INTERFACES **/

    public interface OnMoreClicked {
        void onMoreClicked();
    }

}
