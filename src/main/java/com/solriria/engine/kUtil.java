/*
 * Stateless geometry helpers for touch hit tests, box collision, distance, quadratic Bezier
 * points, and conversion between direction vectors and sprite rotations in degrees. Boxes are read
 * as centred on their origin or position. GetNormalDirectByRotation builds a vector from an angle
 * and normalises it through GetNormalDirect.
 */
package com.solriria.engine;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class kUtil {
	
    public final static kUtil INSTANCE = new kUtil();
	    
	public static kUtil getInstance() {
	    return INSTANCE;
	}

	// Sprite
	public boolean IsClickedSprite(CCSprite sprite, final CGPoint pos) {

		// The box spans half the scaled size on each side of the position, the sprite's drawn
		// extent.
		float curScale = sprite.getScale();
		float left = sprite.getPosition().x - 
				curScale * sprite.getContentSize().width / 2;
				
		float right = sprite.getPosition().x + 
				curScale * sprite.getContentSize().width / 2;
				
		float top = sprite.getPosition().y - 
		    curScale * sprite.getContentSize().height / 2;
		
		float bottom = sprite.getPosition().y + 
			curScale * sprite.getContentSize().height / 2;
					
		// Edges are inclusive, so a touch exactly on the border counts as a hit.
		if(pos.x >= left && pos.x
				<= right && pos.y >= top
				&& pos.y <= bottom) {
			return true;
		}
		return false;
	}

	// Rect
	public boolean IsClickedRect(CGRect rc, final CGPoint pos) {
		// rc.origin is read as the centre, not a corner: origin (100,100) with size (40,20)
		// accepts x from 80 to 120 and y from 90 to 110.
		float left = rc.origin.x - rc.size.width / 2;
		float top = rc.origin.y - rc.size.height / 2;
		float right = rc.origin.x + rc.size.width / 2;
		float bottom = rc.origin.y + rc.size.height / 2;

		if(pos.x >= left 
				&& pos.x <= right 
				&& pos.y >= top 
				&& pos.y <= bottom) {
			return true;
		}

		return false;
	}
	
	// 충돌처리 영역.
	public boolean IsCrashedBetweenRect(CGRect rc1, CGRect rc2) {
		 // Centred boxes overlap when the gap between centres is below the sum of half-sizes on
		 // both axes; the strict < means boxes that only touch do not collide. Widths 20 and 30
		 // with centres 24 apart overlap, since 24 < 10 + 15.
		 float width_term = Math.abs(rc1.origin.x - rc2.origin.x);
		 float height_term = Math.abs(rc1.origin.y - rc2.origin.y);

		 if(width_term < (rc1.size.width / 2 + rc2.size.width / 2) && 
			height_term < (rc1.size.height / 2 + rc2.size.height / 2)) {
			 return true;
		 }

		 return false;
	}
	
	// 두개의 스프라이트 충돌처리.
	public boolean IsCrashedBetweenSprite(CCSprite sp1, CCSprite sp2) {
		
		// These boxes use unscaled content size with the position as centre.
		CGRect rc1 = 
				CGRect.make(sp1.getPosition().x, sp1.getPosition().y, sp1.getContentSize().width, sp1.getContentSize().height);
		CGRect rc2 = 
				CGRect.make(sp2.getPosition().x, sp2.getPosition().y, sp2.getContentSize().width, sp2.getContentSize().height);
		
		return IsCrashedBetweenRect(rc1, rc2);
	}
	
	// 기타 -------------------------------------------------------------------------------------------------------------
	public int GetCiphers(int number) {
		
		// Counts decimal digits by repeated division by ten: 1234 gives 4, and 0 or any negative
		// number gives 1.
		int ciphers = 1;
				
		while(number >= 10) {
		    ++ciphers;
		    number /= 10;
		}
		
		return ciphers;
	}

    // 거리를 구한다.
    public float GetLength(CGPoint startPos, CGPoint endPos)
    {
    	double s = ((double)startPos.x - endPos.x)*((double)startPos.x - endPos.x)+ 
	             ((double)startPos.y - endPos.y)*((double)startPos.y - endPos.y);
    	double length = Math.sqrt(s);
    	
        return (float)length;
    }
    
    //// 베지어.
    public CGPoint GetBezier3(CGPoint StartPoint, CGPoint EndPoint1, CGPoint EndPoint2, float u){
    	
    	// Quadratic Bezier with EndPoint1 as the control point: u = 0 gives StartPoint, u = 1
    	// gives EndPoint2, and u = 0.5 weights the three points 0.25, 0.5 and 0.25.
    	CGPoint BezierPoint = CGPoint.ccp(0.0f, 0.0f);
        double U2 = u * u;
        double mu = 1.0f - u;
        double mu2 = mu * mu;
    
        BezierPoint.x = (float)(StartPoint.x * mu2 + 2.0f * EndPoint1.x * mu * u + EndPoint2.x * U2);
        BezierPoint.y = (float)(StartPoint.y * mu2 + 2.0f * EndPoint1.y * mu * u + EndPoint2.y * U2);
    
        return BezierPoint;
    }
    
    public CGPoint GetNormalDirect(CGPoint startPos, CGPoint endPos){
    	float xv = endPos.x - startPos.x;
    	float yv = endPos.y - startPos.y;
    	
    	// Each part is divided by the vector's length; if the two points coincide, both parts
    	// become NaN.
    	float normalXV = (float)(xv / Math.sqrt(xv*xv + yv*yv));
    	float normalYV = (float)(yv / Math.sqrt(xv*xv + yv*yv));
    	
    	CGPoint direct = CGPoint.ccp(normalXV, normalYV);
    	return direct;
    }
    
    public float GetRotationByNomalDirect(float xv, float yv){
    	
    	// The angle is in degrees and floored; the four axis cases are set first and the ranges
    	// below handle the angles between them. For (1, 0), angle 0 gives -90; for (0, 1), 90
    	// gives 180; for (1, 1), 45 gives 90 - 45 + 180 = 225.
    	float angle = (float)((float)Math.atan2(yv, xv) * 180.0f / Math.PI);
    	angle = (float)Math.floor(angle);
    	
    	float realAngle = 0.0f;
    	
    	// 절대 각.
    	// 상.
    	if((int)angle == 180)
    		realAngle = 90.0f;
        // 좌.
    	else if((int)angle == -90)
    		realAngle = 0.0f;
    	// 하.
    	else if((int)angle == 0)
    		realAngle = -90.0f;
    	// 우.
    	else if((int)angle == 90)
    		realAngle = 180.0f;
    	
    	if(angle > 0 && angle < 90.0){
    		realAngle = 90.0f - angle + 180.0f;
    	}else if(angle > 90.0 && angle < 180.0){
    		realAngle = (-angle + 90.0f) + 180.0f;
    	}else if(angle > -90.0 && angle < 0.0){
    		realAngle = Math.abs(angle) + 90.0f + 180.0f;
    	}else if(angle < -90.0 && angle > -180.0){
    		realAngle = Math.abs(angle) + 90.0f + 180.0f;
    	}
    	
    	return realAngle;
    }
    
    public CGPoint GetNormalDirectByRotation(float rot){
    	
    	float distance = 10.0f;
    	CGPoint pos = CGPoint.ccp(0.0f, 0.0f);
    	
    	// The constant converts degrees to radians. The end point is (10 sin, -10 cos), so rot 0
    	// gives direction (0, -1) and rot 90 gives about (1, 0).
    	float d_x = (float)(distance * Math.sin(rot*0.017453292519943295));
        float d_y = (float)(distance * Math.cos(rot*0.017453292519943295));
        
        CGPoint end = CGPoint.make(pos.x + d_x, pos.y - d_y);
        
        CGPoint direct = kUtil.getInstance().GetNormalDirect(pos, end);
        return direct;
    }
}
