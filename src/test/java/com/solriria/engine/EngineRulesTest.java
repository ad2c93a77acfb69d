/*
 * Plain JUnit checks, run without Robolectric, of timer arithmetic, kSpriteObject tweens by type,
 * and kUtil's hit tests and vector maths. They use bare sprites whose size comes from
 * setTextureRect.
 */
package com.solriria.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.junit.Test;

/** kAni's timing, kSpriteObject's tweens and kUtil's geometry. */
public class EngineRulesTest {

	/**
	 * A sprite with no texture whose content size is w x h, which is enough for hit boxes and
	 * tweens.
	 */
	static CCSprite sprite(float w, float h) {
		CCSprite sp = new CCSprite();
		sp.setTextureRect(0, 0, w, h, false);
		return sp;
	}

	@Test
	public void aTimerEndsAtItsTotalAndALoopingOneWrapsAround() {
		kAni ani = new kAni();
		ani.initAni(false, 2.0f);
		ani.update(0.5f);
		assertEquals(0.25f, ani.GetCurRate(), 0.0001);
		assertEquals(1.5f, ani.GetRemainTime(), 0.0001);
		assertFalse(ani.IsEnd());
		// Going past the total clamps the time at 2.0, so the rate is exactly 1 and the
		// non-looping timer has ended.
		ani.update(2.0f);
		assertTrue(ani.IsEnd());
		assertEquals(1.0f, ani.GetCurRate(), 0.0001);
		ani.reset();
		assertFalse(ani.IsEnd());

		kAni loop = new kAni();
		loop.initAni(true, 1.8f);
		loop.update(1.7f);
		assertEquals(1.7f / 1.8f, loop.GetCurRate(), 0.0001);
		// 1.7 + 0.3 = 2.0 wraps to 0.2 of the 1.8 total, and a looping timer never reports an end.
		loop.update(0.3f);
		assertFalse(loop.IsEnd());
		assertEquals(0.2f / 1.8f, loop.GetCurRate(), 0.0001);
	}

	@Test
	public void tweensScaleFadeMoveWaitAndChain() {
		CCSprite sp = sprite(10, 10);
		kSpriteObject obj = new kSpriteObject();
		obj.SetSprite(sp);
		// Type 0 scales from 0 to 2 over 1 s, so halfway gives scale 1; GetCurRate here is a
		// percentage, 50.
		obj.initAni(0, CGPoint.ccp(5, 5), 1.0f, 0.0f, 2.0f);
		obj.update(0.5f);
		assertEquals(1.0f, sp.getScale(), 0.0001);
		assertEquals(50.0f, obj.GetCurRate(), 0.0001);

		obj.initAni(3, CGPoint.ccp(5, 5), 1.0f, 0.0f, 255.0f);
		obj.update(0.25f);
		assertEquals(126, sp.getOpacity());
		obj.update(0.5f);
		assertEquals(127, sp.getOpacity());

		// Type 4 moves from (0, 0) to (100, 40) while fading from 255 to 0 over 1 s, so halfway
		// gives (50, 20) and 127. The 1 s end wait keeps it running until 2 s.
		obj.initAni(4, CGPoint.ccp(0, 0), 1.0f, 255.0f, 0.0f);
		obj.SetSpriteMovePos(CGPoint.ccp(0, 0), CGPoint.ccp(100, 40));
		obj.SetEndWaitTime(1.0f);
		obj.update(0.5f);
		assertEquals(50.0f, sp.getPosition().x, 0.0001);
		assertEquals(20.0f, sp.getPosition().y, 0.0001);
		assertEquals(127, sp.getOpacity());
		obj.update(0.5f);
		assertFalse(obj.IsEnd());
		obj.update(0.5f);
		assertTrue(obj.IsEnd());

		// A 1 s type 6 tween is followed by a chained 2 s type 7 tween. The pair ends only after 3
		// s in all, with scaleY at 2 one second into the second tween.
		obj.initAni(6, CGPoint.ccp(0, 0), 1.0f, 1.0f, 2.0f);
		obj.initAniNext(7, CGPoint.ccp(0, 0), 2.0f, 1.0f, 3.0f);
		obj.update(1.0f);
		assertFalse(obj.IsEnd());
		obj.update(1.0f);
		assertEquals(2.0f, sp.getScaleY(), 0.0001);
		obj.update(1.0f);
		assertTrue(obj.IsEnd());
	}

	@Test
	public void hitBoxesCollisionsAndVectors() {
		kUtil util = kUtil.getInstance();
		CCSprite sp = sprite(90, 60);
		sp.setPosition(400, 300);
		// A 90 x 60 sprite at (400, 300) spans x 355 to 445 and y 270 to 330, so x 444 is inside
		// and 446 outside. Scale 2 doubles the box, which then reaches 489.
		assertTrue(util.IsClickedSprite(sp, CGPoint.ccp(444, 329)));
		assertFalse(util.IsClickedSprite(sp, CGPoint.ccp(446, 300)));
		assertFalse(util.IsClickedSprite(sp, CGPoint.ccp(400, 331)));
		sp.setScale(2);
		assertTrue(util.IsClickedSprite(sp, CGPoint.ccp(489, 300)));

		// (120, 110) lies inside x 100 to 140 and y 100 to 120, but a point at y 100 on the lower
		// edge does not count. Rects that only touch at x 10 do not collide.
		assertTrue(util.IsClickedRect(CGRect.make(100, 100, 40, 20), CGPoint.ccp(120, 110)));
		assertFalse(util.IsClickedRect(CGRect.make(100, 100, 40, 20), CGPoint.ccp(121, 100)));
		assertTrue(util.IsCrashedBetweenRect(CGRect.make(0, 0, 10, 10), CGRect.make(9, 0, 10, 10)));
		assertFalse(util.IsCrashedBetweenRect(CGRect.make(0, 0, 10, 10), CGRect.make(10, 0, 10, 10)));
		CCSprite other = sprite(90, 60);
		other.setPosition(480, 300);
		assertTrue(util.IsCrashedBetweenSprite(sp, other));

		// GetCiphers counts decimal digits: 9 has 1, 100 has 3.
		assertEquals(1, util.GetCiphers(9));
		assertEquals(3, util.GetCiphers(100));
		assertEquals(5.0f, util.GetLength(CGPoint.ccp(0, 0), CGPoint.ccp(3, 4)), 0.0001);

		// At t 0.5 the ends weigh 0.25 each and the control point 0.5, giving (50, 50).
		CGPoint mid = util.GetBezier3(CGPoint.ccp(0, 0), CGPoint.ccp(50, 100), CGPoint.ccp(100, 0), 0.5f);
		assertEquals(50.0f, mid.x, 0.0001);
		assertEquals(50.0f, mid.y, 0.0001);
		// From (1, 1) to (4, 5) is (3, 4), of length 5, so the unit direction is (0.6, 0.8).
		// Rotation 0 points down and rotation 90 points right.
		CGPoint dir = util.GetNormalDirect(CGPoint.ccp(1, 1), CGPoint.ccp(4, 5));
		assertEquals(0.6f, dir.x, 0.0001);
		assertEquals(0.8f, dir.y, 0.0001);
		dir = util.GetNormalDirectByRotation(0);
		assertEquals(0.0f, dir.x, 0.0001);
		assertEquals(-1.0f, dir.y, 0.0001);
		dir = util.GetNormalDirectByRotation(90);
		assertEquals(1.0f, dir.x, 0.0001);

		// Turning a direction into a rotation: (1, 1) gives 225, (-1, 0) gives 90, (1, 0) gives
		// -90 and (1, -1) gives 315.
		assertEquals(225.0f, util.GetRotationByNomalDirect(1, 1), 0.0001);
		assertEquals(90.0f, util.GetRotationByNomalDirect(-1, 0), 0.0001);
		assertEquals(-90.0f, util.GetRotationByNomalDirect(1, 0), 0.0001);
		assertEquals(315.0f, util.GetRotationByNomalDirect(1, -1), 0.0001);
	}
}
