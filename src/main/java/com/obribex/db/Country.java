/*
 * Country record with an index and a name, plus table and column name constants. Ordering is by
 * name ignoring case, while equals and hashCode use the exact name only. So "France" and "france"
 * compare as 0 yet are unequal; the index plays no part in either.
 */
package com.obribex.db;

/**
 * 国家
 */
public class Country implements Comparable<Country> {
	public int index;

	public String countryName;

	public static final String TABLENAME = "country";

	public static final String INDEX = "seq";

	public static final String COUNTRY_NAME = "country";


	public Country(int index, String countryName) {
		this.index = index;
		this.countryName = countryName;
	}

	public Country() {
	}

	@Override
	public int compareTo(Country o) {
		// Throws NullPointerException if either name is null, whereas equals and hashCode accept
		// null names.
		return countryName.compareToIgnoreCase(o.countryName);
	}
	
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((countryName == null) ? 0 : countryName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Country other = (Country) obj;
		if (countryName == null) {
			if (other.countryName != null)
				return false;
		} else if (!countryName.equals(other.countryName))
			return false;
		return true;
	}


}
