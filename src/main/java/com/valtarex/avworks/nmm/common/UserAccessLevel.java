/*
 * Pairs an appliance-side number and a value with a display label, which toString returns. With
 * AmpController.mode 0 levels compare by label; otherwise another level gives 1 and any other
 * object gives 0.
 */
package com.valtarex.avworks.nmm.common;

public class UserAccessLevel implements Comparable
{
	protected int applianceValue;
	/**
	 * User's role checks read this number.
	 */
	protected int value;
	protected String label;

	public UserAccessLevel(int applianceValue, int value, String label)
	{
		this.applianceValue = applianceValue;
		this.value = value;
		this.label = label;
	}

	public int getApplianceValue()
	{
		return applianceValue;
	}

	public int getValue()
	{
		return value;
	}

	public String getLabel()
	{
		return label;
	}

	@Override
	public String toString()
	{
		return label;
	}

	public int compareTo(Object o)
	{
		int result = (o instanceof UserAccessLevel) ? 1 : 0;

		if(AmpController.mode == 0)
		{
			if(result != 0)
				return label.compareTo(o.toString());
		}

		return result;
	}
}
