package com.solriria.bubblebubble2new2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solriria.scene.SceneMenu;
import com.solriria.scene.SceneTitle;

import org.cocos2d.nodes.CCDirector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class BubbleBubble2ActivityTest {
	GameHost host;

	@Before
	public void setUp() {
		host = new GameHost();
	}

	@After
	public void tearDown() {
		host.close();
	}

	@Test
	public void startsOnTitleAndTapGoesToMenu() {
		host.advance(500);
		assertTrue(host.layer() instanceof SceneTitle);
		host.tap(400, 240);
		host.advance(100);
		assertTrue(host.layer() instanceof SceneMenu);
	}
}
