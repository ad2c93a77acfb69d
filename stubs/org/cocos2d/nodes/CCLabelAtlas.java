// Stand-in for the cocos2d-android engine (not served by any registry): only what the game calls.
package org.cocos2d.nodes;

/** A string drawn with fixed-size cells of a character-map image. */
public class CCLabelAtlas extends CCNode {
	private final int itemWidth, itemHeight;
	private String string;

	protected CCLabelAtlas(String s, String charMapFile, int itemWidth, int itemHeight) {
		CCTextureCache.sharedTextureCache().addImage(charMapFile);
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		setString(s);
	}

	/**
	 * startChar is ignored here; cocos2d maps characters to cells from it.
	 */
	public static CCLabelAtlas label(String s, String charMapFile, int itemWidth, int itemHeight, char startChar) {
		return new CCLabelAtlas(s, charMapFile, itemWidth, itemHeight);
	}

	public void setString(String s) {
		string = s;
		contentSize.width = s.length() * itemWidth;
		contentSize.height = itemHeight;
	}
}
