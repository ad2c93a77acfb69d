// Stand-in for the cocos2d-android engine (not served by any registry): only what the game calls.
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.opengl.CCTexture2D;

/** Loads each image of the app's assets once, for its size. */
public class CCTextureCache {
	private static final CCTextureCache INSTANCE = new CCTextureCache();
	private final HashMap<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		return INSTANCE;
	}

	public CCTexture2D addImage(String path) {
		CCTexture2D texture = textures.get(path);
		if (texture == null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Only the bounds are decoded; cocos2d loads the whole image into a texture.
			opts.inJustDecodeBounds = true;
			try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(path)) {
				BitmapFactory.decodeStream(in, null, opts);
			} catch (IOException e) {
				throw new IllegalStateException("Missing asset: " + path, e);
			}
			if (opts.outWidth <= 0)
				throw new IllegalStateException("Not an image: " + path);
			texture = new CCTexture2D(opts.outWidth, opts.outHeight);
			textures.put(path, texture);
		}
		return texture;
	}
}
