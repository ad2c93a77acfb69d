/*
 * Builds a layer with a centred background, a vertical column of three image buttons and two more
 * centred sprites. The constructor draws the background, then calls initUI for the menu and
 * initSprite for the extra sprites. The button callbacks have empty bodies, so a tap triggers no
 * action.
 */
package com.solriria.scene;

import com.solriria.logic.UserOptions;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class sceneLost extends CCLayer
{

	public sceneLost()
	{
		//버튼 동작 
		setIsTouchEnabled(true);

		//백그라운드 추가 
		CCSprite off_spr = CCSprite.sprite("menuBack.png");
		addChild(off_spr);

		CGSize s = UserOptions.getInstance().getWinSize();
		off_spr.setPosition(CGPoint.ccp(s.width/2,s.height/2));

		initUI();
		initSprite();
	}



	public void initUI()
	{
		CGSize s = UserOptions.getInstance().getWinSize();

		CCMenuItem item1 = CCMenuItemImage.item("btn1_nor.png", "btn1_press.png",this, "menuCallback1");
		CCMenuItem item2 = CCMenuItemImage.item("btn1_nor.png", "btn1_press.png",this, "menuCallback2");
		CCMenuItem item3 = CCMenuItemImage.item("btn1_nor.png", "btn1_press.png",this, "menuCallback3");


		// alignItemsVertically below repositions the items, so these shared centre points do not
		// decide where the buttons end up.
		item1.setPosition(CGPoint.ccp(s.width/2,s.height/2));
		item2.setPosition(CGPoint.ccp(s.width/2,s.height/2));
		item3.setPosition(CGPoint.ccp(s.width/2,s.height/2));

		//메뉴 만들기

		CCMenu groupMenu = CCMenu.menu(item1,item2,item3);
		// Stacks the three buttons in a column centred on the menu's own position.
		groupMenu.alignItemsVertically();

		addChild(groupMenu);
	}

	public void menuCallback1(Object sender){

	}

	public void menuCallback2(Object sender){
	}

	public void menuCallback3(Object sender){
	}

	public void initSprite()
	{
		CGSize s = UserOptions.getInstance().getWinSize();

		CCSprite sp1 = CCSprite.sprite("menuBack.png");
		CCSprite sp2 = CCSprite.sprite("menuBack.png");

		addChild(sp1);
		addChild(sp2);

		sp1.setPosition(CGPoint.ccp(s.width/2,s.height/2));
		sp2.setPosition(CGPoint.ccp(s.width/2,s.height/2));
	}

}
