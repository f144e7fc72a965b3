/*
 * Orders map nodes by name so that embedded numbers compare by value rather than digit by digit.
 */
package app.fentelin;

import java.util.Comparator;

class NaturalOrderComparator implements Comparator<MapNode>
{
	final MapGraph owner;

	@Override
	public int compare(MapNode first, MapNode second)
	{
		String lhs = toSortKey(first.name);
		String rhs = toSortKey(second.name);
		return lhs.compareTo(rhs);
	}

	NaturalOrderComparator(MapGraph owner)
	{
		this.owner = owner;
	}

	/**
	 * Each run of digits is replaced by the single char whose code equals its value; example:
	 * "Room 2" and "Room 12" become "Room " plus char 2 and "Room " plus char 12, so Room 2 sorts
	 * first.
	 */
	private String toSortKey(String source)
	{
		StringBuilder numericBuffer = new StringBuilder();
		StringBuilder sortKey = new StringBuilder();
		for(int i = 0; i < source.length(); i++)
		{
			char c = source.charAt(i);
			if (Character.isDigit(c))
			{
				numericBuffer.append(c);
			}
			else
			{
				flushDigits(numericBuffer, sortKey);
				sortKey.append(c);
			}
		}

		flushDigits(numericBuffer, sortKey);
		return sortKey.toString();
	}

	private void flushDigits(StringBuilder digits, StringBuilder sortKey)
	{
		if (digits.length() > 0)
		{
			char c = toChar(digits.toString());
			// A run whose value is zero, or that is too long for an int, adds nothing to the key.
			if(c != 0)
			{
				sortKey.append(c);
			}
			// Cleared so the next run of digits starts fresh.
			digits.setLength(0);
		}
	}

	private char toChar(String numeric)
	{
		try
		{
			return Character.toChars(Integer.parseInt(numeric))[0];
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}
}
