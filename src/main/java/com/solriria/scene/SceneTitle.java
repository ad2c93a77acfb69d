package com.solriria.scene;

import android.view.MotionEvent;

import com.solriria.bubblebubble2new2.R;
import com.solriria.engine.Global;
import com.solriria.engine.SoundManager;
import com.solriria.engine.kAni;
import com.solriria.logic.UserOptions;

import java.util.ArrayList;

import org.cocos2d.actions.ease.CCEaseElasticOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

/**
 * Title layer with a sinking heroes intro, a dropping logo, a blinking light, sleeping characters
 * and drifting background fish. It is driven by the runTitle tick and left by any tap.
 */
public class SceneTitle extends CCColorLayer
{
	public static final float _DEF_HERO_DIVE_TIME = 1.3f;
	public static final float _DEF_BUBBLE_MAKE_TERM =  1.2f;
	public static final float _DEF_BUBBLE_SPEED_MAX = 12.0f;

	//레이어 스프라이트 배열
	CCSprite []			m_spLight = new CCSprite[2];
	CCSprite			m_spTitle;
	CCSprite			m_spDark;
	CCSprite			m_spHero1;//main
	CCSprite			m_spHero2;
	CCSprite			m_spHero3;

	//레이어 애니메이션들
	kAni				m_aniTitleShow;
	kAni				m_aniLight;

	kAni				m_aniMakeBackFish;
	kAni				m_aniMakeBackBubble;
	ArrayList<CCSprite> m_arrBackFish = new ArrayList<CCSprite>();
	ArrayList<CCSprite> m_arrBackBubble = new ArrayList<CCSprite>();

	int          m_indexLaugh; //웃는 캐릭터 선정 
	
	kAni				m_aniBodyLight;



	protected SceneTitle(ccColor4B color) 
	{
		super(color);

		//화면 설정
		CGSize WinSizeReal = CCDirector.sharedDirector().winSize();
		CGSize WinSize = UserOptions.getInstance().getWinSize();

		float scaleX,scaleY; 
		// The ratio of the real window to the design size, per axis. For example, a real size of
		// 1280x720 over a design size of 960x640 gives a scale of about 1.333 by 1.125.
		scaleX = WinSizeReal.width / WinSize.width;
		scaleY = WinSizeReal.height/WinSize.height;

        setScaleX(scaleX);
        setScaleY(scaleY);
        // Offsets the scaled layer so the design area stays centered. With the example above this
        // is 640*0.333, about 213, by 360*0.125, 45.
        setPosition(CGPoint.make(WinSizeReal.width/2.0f *(scaleX-1.0f), WinSizeReal.height/2.0f *(scaleY-1.0f)));

		setIsTouchEnabled(true);

		//배경 그리기
		CCSprite spBack = CCSprite.sprite("Img/SceneTitle/00_title-hd.png");
		addChild(spBack);
		CGSize s = UserOptions.getInstance().getWinSize();
		spBack.setPosition(CGPoint.ccp(s.width/2,s.height/2));


		//레이어 스프라이트 생성
		m_spDark = CCSprite.sprite("Img/SceneTitle/dark_layer-hd.png");
		m_spLight[0] = CCSprite.sprite("Img/SceneTitle/light1-hd.png");
		m_spLight[1] = CCSprite.sprite("Img/SceneTitle/light2-hd.png");
		m_spTitle = CCSprite.sprite("Img/SceneTitle/titleImg-hd.png");
		
		m_spHero1 = CCSprite.sprite("Img/SceneTitle/title_cha1-hd.png");
		m_spHero2 = CCSprite.sprite("Img/SceneTitle/title_cha2-hd.png");
		m_spHero3 = CCSprite.sprite("Img/SceneTitle/title_cha3-hd.png");

		//레이어 좌표 설정
		m_spDark.setPosition(CGPoint.ccp(s.width/2,s.height/2));
		// Both lights sit on the same spot so that cross-fading their opacities reads as a single
		// blinking light.
		m_spLight[0].setPosition(CGPoint.ccp(s.width-247.2f,s.height-174.40001f));
		m_spLight[1].setPosition(CGPoint.ccp(s.width-247.2f,s.height-174.40001f));
		// The logo starts above the top edge and is dropped into view once m_aniTitleShow ends.
		m_spTitle.setPosition(CGPoint.ccp(s.width/2,s.height+135.2f));

		m_spHero1.setPosition(CGPoint.ccp(s.width/2, s.height+192.0f));
		m_spHero2.setPosition(m_spHero1.getPosition());
		m_spHero3.setPosition(m_spHero1.getPosition());

		//레이어 추가
		addChild(m_spDark,1);

		// All heroes share z 2, so the one added last draws on top. Hero1 is the visible main
		// pose, and Hero2 fades over Hero3 beneath it.
		addChild(m_spHero3,2);
		addChild(m_spHero2,2);
		addChild(m_spHero1,2);

		addChild(m_spLight[0],2);
		addChild(m_spLight[1],2);

		addChild(m_spTitle,2);

		//애니메이션 생성
		m_aniTitleShow = new kAni();
		m_aniLight = new kAni();

		m_aniMakeBackFish = new kAni();
		m_aniMakeBackBubble = new kAni();

		m_aniBodyLight = new kAni();
		
		//애니메이션 설정
		m_aniLight.initAni(false, 2.0f);

		m_aniTitleShow.initAni(false, 0.8f);
		m_aniMakeBackFish.initAni(false, 1.0f);

		m_aniMakeBackBubble.initAni(false, 1.0f);
		
		m_aniBodyLight.initAni(false, 1.2f);

		//첫 번째 조명 레이어 숨기기
		m_spLight[0].setOpacity(0);

		//퐁퐁이 밑으로 내려가는것
		for(int i = 0; i<3; i++)
		{
			// A new action is built for each sprite on every pass, because one action instance
			// cannot be run by several nodes.
			CCEaseElasticOut eEaseOut = CCEaseElasticOut.action(CCMoveTo.action(2.0f, CGPoint.ccp(s.width/2,(s.height/2)-22.4f)),_DEF_HERO_DIVE_TIME);

			if(i == 0)
				m_spHero1.runAction(eEaseOut);
			else if(i == 1)
				m_spHero2.runAction(eEaseOut);
			else
				m_spHero3.runAction(eEaseOut);
		}

		//배경 물고기 랜덤하게 배치하기
		setMakeRandBackFish(14);

		//업데이트 시작
		// A frame interval of 1/60 s.
		schedule("runTitle", 0.016666666668f);

		SoundManager.getInstance().playBGM(R.raw.bgm_intro);
	}

	public static CCScene scene()	
	{
		CCScene scene = CCScene.node();//새로운 씬을 생성한다
		CCColorLayer layer = new SceneTitle(ccColor4B.ccc4(255,255,255,255));//흰색 레이어 생성(키는 레이어에서)
		scene.addChild(layer);//씬에 레이어 추가

		return scene;//씬 리턴(이것을 켜야함)->메인 어플리에서
	}

	/**
	 * Per-frame update for the title animations and the fish.
	 */
	public void runTitle(float dt)
	{

		//업데이트 값이 크면
		if(dt > 1.5)
			dt = 0.01f;

		CGSize s = UserOptions.getInstance().getWinSize();

		//애니메이션 업데이트

		m_aniLight.update(dt);

		m_aniTitleShow.update(dt);

		m_aniBodyLight.update(dt);
		
		
		// The flag makes the logo drop start only once, on the first tick after the show timer
		// ends.
		if(m_aniTitleShow.IsEnd()==true && m_aniTitleShow.GetFlag()==false){
			//탄성 운동(이차함수처럼.. y=x^2과 비슷한 느낌..)
			CCEaseElasticOut eEaseOut = CCEaseElasticOut.action(CCMoveTo.action(2.0f, CGPoint.ccp(s.width/2,s.height-72.0f)),1.5f);
			m_spTitle.runAction(eEaseOut);

			m_aniTitleShow.toggleFlag();
		}
		
		//타이틀 씬 비행선 깜빡임 애니메이션 동작 부분 
		if(m_aniLight.IsEnd())
		{
			// Toggling the flag on each 2 s cycle reverses the cross-fade direction, so the two
			// lights alternate.
			m_aniLight.toggleFlag();
			m_aniLight.reset();
		}
		else 
		{
			float fRate = m_aniLight.GetCurRate();
			if(m_aniLight.GetFlag()==false)
			{
				// The two opacities always add up to about 255. At rate 0.25 they are 63 and 191.
				m_spLight[0].setOpacity((int) (255.0f * fRate));
				m_spLight[1].setOpacity((int) (255.0f - (255.0f * fRate)));
			}
			else {
				m_spLight[1].setOpacity((int) (255.0f * fRate));
				m_spLight[0].setOpacity((int) (255.0f - (255.0f * fRate)));
			}
		}
		
		//캐릭터들이 자다깨다 표현하는 부분.. 
		if(m_aniBodyLight.IsEnd())
		{
			// Every 1.2 s the direction flips, so Hero2 alternates between fading out and fading
			// in over Hero3.
			m_aniBodyLight.toggleFlag();
			m_aniBodyLight.reset();
		}
		else
		{
		    float bodyfRate = m_aniBodyLight.GetCurRate();
			if(m_aniBodyLight.GetFlag() == false)
			{
				//잠을 자는 것 표현 
				m_spHero2.setOpacity((int) (255.0f - (255.0f*bodyfRate)));
			}
			else
			{
				//잠에서 깬 
				m_spHero2.setOpacity((int) (255.0f*(bodyfRate)));
			}
		}

		runCheckBackFish(dt);
		runCheckBackBubble(dt);
	}

	//배경 물고기를 처음에 만드는 함수
	public void setMakeRandBackFish(int cnt)
	{
		CGSize s = UserOptions.getInstance().getWinSize();
		for(int i = 0; i < cnt; i++)
		{
			// Picks image variant 0, 1 or 2.
			int iType = Global.RAND_RANGE(0, 2);
			String imgName = "Img/SceneTitle/backFish_" + iType + "-hd.png";
			CCSprite sp = CCSprite.sprite(imgName);

			//물고기의 x위치를 임의로 선정
			int iRandX = Global.RAND_RANGE(0, (int)(s.width));
			//물고기의 y위치를 임의로 선정
			int iRandY = Global.RAND_RANGE(0, (int)(s.height));
			//물고기 방향을 임의로 선정
			int iDrection = Global.RAND_RANGE(0, 1);
			//Drection 값이 0이면 왼쪽으로 아니면 오른쪽으로
			if(iDrection != 0)
				sp.setScaleX(-1.0f);

			//물고기 좌표 입력
			sp.setPosition(iRandX, iRandY);
			//물고 추가
			addChild(sp,1);
			//물고기 벡터에 추가
			m_arrBackFish.add(sp);

		}
	}

	//버블을 처음에 만드는 함수(타이틀 화면에 눈 발 비슷하게 생김)
	public void setMakeRandBackBubble(int cnt)
	{
		CGSize s = UserOptions.getInstance().getWinSize();

		for(int i = 0; i < cnt; i++)
		{
			float fRandAlpha = Global.RAND_RANGE(70, 255);
			float fScale = (float) (Global.RAND_RANGE(50, 100) / 100.0);

			String imgName = "Img/SceneTitle/title_water-hd.png";
			CCSprite sp = CCSprite.sprite(imgName);

			//버블의 x 좌표는 화면 사이즈 내로 임의 설정
			int iRandX = Global.RAND_RANGE( 0 , (int)(s.width) );
			// Starting one full height below 0 keeps a new bubble hidden until it rises.
			int iRandY = -(int)(sp.getContentSize().height);

			sp.setOpacity((int)fRandAlpha);
			sp.setScale(fScale);

			sp.setPosition(iRandX, iRandY);
			addChild(sp,11);
			m_arrBackBubble.add(sp);
		}

	}


	//배경에 유영하는 물고기 표현
	public void runCheckBackFish(float dt)
	{
		CGSize s = UserOptions.getInstance().getWinSize();

		//물고기 만드는  애니메이션 업데이트
		m_aniMakeBackFish.update(dt);
		
		if(m_aniMakeBackFish.IsEnd())
		{
			//배경 물고기를 랜덤하게 가져오기
			int iType = Global.RAND_RANGE(0, 2);
			String imgName = "Img/SceneTitle/backFish_" + iType + "-hd.png";
			CCSprite sp = CCSprite.sprite(imgName);

			//랜덤하게 나올 물고기를 만들고 y위치를 선정
			//0이면 왼쪽에서 1이면 오른쪽에서 나타나는게 되겠다.
			int iRandY = Global.RAND_RANGE(0,(int)(s.height));
			int iDrection = Global.RAND_RANGE(0, 1);
			int tempX;

			//드로잉 좌표를 넣기위한 임시변수

			if(iDrection == 0)
				tempX = (int) -(sp.getContentSize().width/2.0f);
			else
			{
				tempX =(int) (s.width + sp.getContentSize().width/2.0f);
				sp.setScaleX(-1);
			}
			sp.setPosition(tempX, iRandY);
			addChild(sp,1);
			m_arrBackFish.add(sp);
			m_aniMakeBackFish.reset();
		}
		int iCount = m_arrBackFish.size();

		// 물고기를 자유롭게 유영시키는 부분
		for(int i = 0; i < iCount; i++)
		{
			CCSprite sp = m_arrBackFish.get(i);
			CGPoint pos = sp.getPosition();

			// Direction comes only from scaleX: -1 swims left and anything else swims right.
			if(sp.getScaleX()==-1)
			{
				// The speed is 30 units per second. At dt 1/60 that is 0.5 per frame.
				sp.setPosition(pos.x-(60*0.5f*dt), pos.y);
			}
			else 
			{
				sp.setPosition(pos.x+(60*0.5f*dt), pos.y); 
			}
		}

		for(int i = 0; i < iCount; i++)
		{
			CCSprite sp  = m_arrBackFish.get(i);

			// A fish is dropped once it is a full width beyond either edge, which is beyond its
			// spawn point, so new fish are not removed at once.
			if(sp.getPosition().x < -sp.getContentSize().width || sp.getPosition().x > s.width + sp.getContentSize().width)
			{
				m_arrBackFish.remove(sp);
				removeChild(sp, true);
				iCount--;
				// Removal shifts later elements down, so the index and count step back to avoid
				// skipping one.
				i--;
			}
		}
	}



	//버블이 위로 떠오르는 부분 (타이틀 화면의 버블 부분)
	public void runCheckBackBubble(float dt)
	{
		CGSize s = UserOptions.getInstance().getWinSize();

		//애니메이션 업데이트
		m_aniMakeBackBubble.update(dt);


		int iCount = m_arrBackBubble.size();

		for(int i = 0; i < iCount; i++)
		{
			CCSprite sp = m_arrBackBubble.get(i);
			CGPoint pos = sp.getPosition();

			// Rise speed scales with bubble size. A bubble at scale 0.5 moves 6 units per second,
			// and one at 1.0 moves 12.
			sp.setPosition(pos.x, pos.y + ((_DEF_BUBBLE_SPEED_MAX * dt)*sp.getScale()));
		}

		for(int i = 0; i< iCount; i++)
		{
			CCSprite sp = m_arrBackBubble.get(i);

			// A bubble is removed once it is a full height above the top.
			if(sp.getPosition().y > s.height + sp.getContentSize().height)
			{
				m_arrBackBubble.remove(sp);
				removeChild(sp, true);
				iCount--;
				i--;
			}
		}

		if(m_aniMakeBackBubble.IsEnd())
		{	
			setMakeRandBackBubble(1);	//캐쉬처리를 해야할것이다.. 메모리 여유가 엄청나다면 메모리에 캐쉬시켜두고 
										//활성화하면 될듯
			m_aniMakeBackBubble.reset();
		}
	}


	//백그라운드 물고기 삭제하는 부분
	public void clearAllBackFish()
	{
		int iCount = m_arrBackFish.size();

		// Each pass removes the element at index 0, because i-- cancels i++, until iCount reaches
		// 0.
		for(int i = 0; iCount > 0; i++)
		{
			CCSprite sp = m_arrBackFish.get(i);
			m_arrBackFish.remove(sp);
			removeChild(sp, true);
			iCount--;
			i--;
		}
		
	}

	public void clearAllBackBubble()
	{
		int iCount = m_arrBackBubble.size();

		for(int i = 0; iCount > 0; i++)
		{
			CCSprite sp = m_arrBackBubble.get(i);
			m_arrBackBubble.remove(sp);
			removeChild(sp, true);
			iCount--;
			i--;
		}

	}

	//타이틀 화면에서 tab 하는 부분
	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		// The update stops and the sprites are detached before the scene is replaced, so runTitle
		// no longer touches removed fish.
		unschedule("runTitle");
		clearAllBackFish();
		clearAllBackBubble();

		CCDirector.sharedDirector().replaceScene(SceneMenu.scene());
		SoundManager.getInstance().playSound(SoundManager.eSound_Click);

		return true;
	}

}
