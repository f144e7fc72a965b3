package app.fentelin;

import java.util.Comparator;

class NaturalOrderComparator implements Comparator<MapNode>
{
	final MapGraph owner;

	@Override
	public int compare(MapNode o1, MapNode o2)
	{
		String lhs = toSortKey(o1.name);
		String rhs = toSortKey(o2.name);
		return lhs.compareTo(rhs);
	}

	NaturalOrderComparator(MapGraph owner)
	{
		this.owner = owner;
	}

	private String toSortKey(String source)
	{
		StringBuilder numericBuffer = new StringBuilder();
		StringBuilder stringBuilder = new StringBuilder();
		for(int i = 0; i < source.length(); i++)
		{
			char c = source.charAt(i);
			if (Character.isDigit(c))
			{
				numericBuffer.append(c);
			}
			else
			{
				flushDigits(numericBuffer, stringBuilder);
				stringBuilder.append(c);
			}
		}

		flushDigits(numericBuffer, stringBuilder);
		return stringBuilder.toString();
	}

	private void flushDigits(StringBuilder digits, StringBuilder stringBuffer)
	{
		if (digits.length() > 0)
		{
			char c = toChar(digits.toString());
			if(c != 0)
			{
				stringBuffer.append(c);
			}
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
