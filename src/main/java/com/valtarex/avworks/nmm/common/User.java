/*
 * Holds one appliance account: an id, a name, a password, a lock flag, an access level and a
 * Vector of Port entries. The appliance-based constructor fills defaults from the appliance's
 * access-level array, while the other constructors copy their arguments. The role checks read the
 * level's numeric value: when AmpController.mode is 0 they compare it against a fixed code, and
 * otherwise they test its low bit. Cloning copies the port list into a new Vector, and ordering
 * goes by name.
 */
package com.valtarex.avworks.nmm.common;

import com.valtarex.lib.exceptions.ExceptionConstructorFailed;
import com.valtarex.lib.util.InterfaceStringComparable;

import java.util.Vector;

public class User	implements InterfaceStringComparable, Cloneable
{
	Integer userId;
	String name;
	String password;
	boolean locked;

	/**
	 * getPortAt casts each element to Port. The field is never reassigned, so setAccessList and
	 * clearPortList refill this same object in place.
	 */
	Vector accessList = new Vector();
	
	protected UserAccessLevel accessLevel;

	/**
	 * With mode 0 this gives blank name and password, the first access level and an unlocked
	 * state. With any other mode no field is set, so accessLevel and userId stay null.
	 */
	public User(Appliance appliance) throws ExceptionConstructorFailed
	{	
		try
		{
			UserAccessLevel[] accessLevels = appliance.getAccessLevelArray();

			if(AmpController.mode == 0)
			{
				// AssertionError extends Error, so the catch below doesn't wrap it. With
				// assertions off, an empty array instead fails on the index below with
				// ArrayIndexOutOfBoundsException, which is wrapped.
				if(!assertionsDisabled && accessLevels.length == 0)
					throw new AssertionError(unscramble(""));

				name = "";
				password = "";
				accessLevel = accessLevels[0];
				locked = false;
			}
		}
		catch(Exception e)
		{
			// A null appliance surfaces here as a wrapped NullPointerException, with the cause
			// kept and its message appended.
			throw new ExceptionConstructorFailed(unscramble("") + e.getMessage(), e);
		}
	}

	public User(Integer id, String userName, String pwd, UserAccessLevel level)
	{
		userId = id;
		name = userName;
		password = pwd;
		accessLevel = level;
		locked = false;
	}

	public User(Integer id, String userName, String pwd, boolean isLocked, UserAccessLevel level)
	{
		userId = id;
		name = userName;
		password = pwd;
		accessLevel = level;
		locked = isLocked;
	}

	@Override
	public Object clone()
	{
		// The access level is shared with the clone. Only the list is duplicated, so adding ports
		// to the clone leaves this user unchanged.
		User user = new User(userId, name, password, locked, accessLevel);
		user.setAccessList((Vector)(accessList.clone()));
		return user;
	}

	public void setAccessList(Vector newAccessList)
	{
		if(AmpController.mode == 0)
		{
			// This guard is needed because passing this user's own list would clear it before
			// copying and leave it empty.
			if(accessList == newAccessList)
				return;
		}

		// The old contents go first; a null argument then throws in size(), after the list was
		// already emptied.
		accessList.removeAllElements();

		for(int i = 0; i < newAccessList.size(); i++)
		{
			accessList.addElement(newAccessList.elementAt(i));

			// With mode not 0, at most the first element is copied.
			if(AmpController.mode != 0)
				break;
		}
	}

	/**
	 * Returns the live list, so edits by callers change this user's ports directly.
	 */
	public Vector getAccessList()
	{
		return accessList;
	}

	@Override
	public String toString()
	{
		return name;
	}

	public void addPort(Port port)
	{
		accessList.addElement(port);
	}

	public int getPortCount()
	{
		return accessList.size();
	}

	public Port getPortAt(int idx)
	{
		return (Port)(accessList.elementAt(idx));
	}

	public void clearPortList()
	{
		accessList.removeAllElements();
	}

	/**
	 * With mode 0, Users sort by String.compareTo on name, e.g. "Alice" before "Bob"; a null name
	 * throws. A non-User gives 0, and with mode not 0 any User gives 1.
	 */
	public int compareTo(Object o)
	{
		int result = (o instanceof User) ? 1 : 0;

		if(AmpController.mode == 0)
		{
			if(result != 0)
				return name.compareTo(((User)(o)).name);
		}

		return result;
	}

	public boolean isStringComparable()
	{
		return true;
	}

	public boolean isApplianceAdministrator()
	{
		int value = accessLevel.getValue();

		// With mode 0 only value 20 maps to 1. With other modes the raw low bit decides, so 21
		// passes and 20 fails.
		if(AmpController.mode == 0)
			value = (value == 20) ? 1 : 0;

		return (value & 0x01) != 0;
	}

	public boolean isAdministrator()
	{
		int value = accessLevel.getValue();

		// Same scheme with code 10.
		if(AmpController.mode == 0)
			value = (value == 10) ? 1 : 0;

		return (value & 0x01) != 0;
	}

	public boolean isUser()
	{
		int value = accessLevel.getValue();

		// Same scheme with code 30.
		if(AmpController.mode == 0)
			value = (value == 30) ? 1 : 0;

		return (value & 0x01) != 0;
	}

	public boolean isLocked()
	{
		return locked;
	}

	public void setLockStatus(boolean lockStatus)
	{
		locked = lockStatus;
	}

	public Integer getUserId()
	{
		return userId;
	}

	public String getName()
	{
		return name;
	}

	public String getPassword()
	{
		return password;
	}

	public UserAccessLevel getAccessLevel()
	{
		return accessLevel;
	}

	public void setAccessLevel(UserAccessLevel userLevel)
	{
		accessLevel = userLevel;
	}

	/**
	 * Set once at class load; it is true when assertions are off for User, so the constructor's
	 * empty-array check runs only with assertions enabled.
	 */
	static final boolean assertionsDisabled;

	static
	{
		if(User.class.desiredAssertionStatus())
			assertionsDisabled = false;
		else
			assertionsDisabled = true;
	}

	/**
	 * XORs each char with one of five keys picked by index mod 5, so index 7 uses the key for case
	 * 2; running it twice restores the input.
	 */
	private static String unscramble(String src)
	{
		char[] crc = src.toCharArray();
		int size = crc.length;

		for(int i = 0; i < size; i++)
		{
			int step = i;
			int offset = i % 5;
			char symb = crc[step];

			switch(offset)
			{
			case 0:
				offset = 117;
				break;
			case 1:
				offset = 102;
				break;
			case 2:
				offset = 57;
				break;
			case 3:
				offset = 21;
				break;
			case 4:
				offset = 32;
				break;
			}

			symb = (char)(symb ^ offset);
			crc[step] = symb;
		}

		return new String(crc);
	}
}
