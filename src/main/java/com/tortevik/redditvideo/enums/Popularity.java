/*
 * Lists sort orders whose lowercase names are returned by toString; getPopularity maps such a name
 * back to its constant.
 */
package com.tortevik.redditvideo.enums;

public enum Popularity {
	HOT ("hot"),
	NEW ("new"),
	RISING ("rising"),
	CONTROVERSIAL ("controversial"),
	TOP ("top");
	
	private final String popularity;
	
	Popularity(String pop) {
		popularity = pop;
	}
	
	public String toString() {
		return popularity;
	}

    /**
     * Matching is exact and case-sensitive: "Hot" or any unknown text falls back to HOT. A null
     * argument throws NullPointerException.
     */
    public static Popularity getPopularity(String popularity) {
        return popularity.equals(HOT.toString()) ?
                HOT : popularity.equals(NEW.toString()) ?
                NEW : popularity.equals(RISING.toString()) ?
                RISING : popularity.equals(TOP.toString()) ?
                TOP : popularity.equals(CONTROVERSIAL.toString()) ?
                CONTROVERSIAL : HOT;
    }
}
