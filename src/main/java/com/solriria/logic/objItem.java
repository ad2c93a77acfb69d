package com.solriria.logic;

import org.cocos2d.nodes.CCSprite;

/**
 * An item on the field; checkItemGet picks its weapon by type.
 */
public class objItem extends CCSprite 
{ 
	int m_type;

	public static objItem sprite_2(String filename) { return new objItem(filename); }
	public objItem(String filename) 
	{ 
		super(filename);
	}

	public void initItem(int type)
	{
		// Items spawned in a game hold types 0 to 3. The tests give items types up to 16.
		m_type = type;
	}

	public int getType()
	{
		return m_type;
	}
}
