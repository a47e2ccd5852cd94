/*
 * Runs the game as an applet. init reads every PARAM into fields and makes the engine and the
 * input handler, start launches the game thread, and stop ends it by clearing thread. run builds
 * the Scene and halts at its error screen if any PARAM was bad. Otherwise it loads the objects,
 * starts the looping music, hooks up input and calls frame about 30 times a second. frame and the
 * input handlers both lock this Main, so scene state changes one step at a time.
 */
import java.applet.Applet;

import netscape.javascript.JSObject;
import wildtangent.webdriver.WTAudioClip;
import wildtangent.webdriver.WTBitmap;
import wildtangent.webdriver.WTDrop;
import wildtangent.webdriver.WTEngine;

//The applet: reads the page's <PARAM>s, builds the Scene and runs the game
public class Main extends Applet implements Runnable
{
	//Engine, page and input
	WTEngine	wt;
	int			wtWidth, wtHeight;
	JSObject	HTMLPage;
	WTAudioClip	Player;
	InputHandler	io;

	Scene		scene;
	/**
	 * run loops only while this is its own thread; stop nulls it, so the loop exits after the
	 * current pass.
	 */
	volatile Thread	thread;
	/**
	 * Set once loading ends; it is volatile because destroy and callers that wait on it read it
	 * from other threads.
	 */
	volatile boolean	loaded = false;

	//<PARAM> values and errors
	boolean		ERRORS = false;
	String		ErrorMessage = "";
	int			THRESHHOLD,
				NUMBEROFWHACKERS,
				TimeToLive,
				gameTimeInSeconds,
				Volume,
				HighScore = 0;
	boolean		Balls,
				ScaledY,
				RandomColors,
				ShowScore,
				ADPCMAUDIO,
				changeFrequency,
				fullscreenMode,
				lamerMenuOn;

	//Frame loop: time of the last pass and what is left of a tick
	long		lastTime,
				tickRemainder;

	public void init()
	{
		THRESHHOLD = intParam("THRESHHOLD");
		NUMBEROFWHACKERS = intParam("NUMBEROFWHACKERS");
		TimeToLive = intParam("TimeToLive");
		gameTimeInSeconds = intParam("gameTimeInSeconds");
		Volume = intParam("Volume");
		Balls = Boolean.parseBoolean(getParameter("Balls"));
		ScaledY = Boolean.parseBoolean(getParameter("ScaledY"));
		RandomColors = Boolean.parseBoolean(getParameter("RandomColors"));
		ShowScore = Boolean.parseBoolean(getParameter("ShowScore"));
		ADPCMAUDIO = Boolean.parseBoolean(getParameter("ADPCMAUDIO"));
		changeFrequency = Boolean.parseBoolean(getParameter("changeFrequency"));
		fullscreenMode = Boolean.parseBoolean(getParameter("fullscreenMode"));
		lamerMenuOn = Boolean.parseBoolean(getParameter("lamerMenuOn"));

		wt = new WTEngine(this);
		io = new InputHandler(this);
	}

	//A whole number <PARAM>; a bad one is listed in ErrorMessage
	int intParam(String name)
	{
		try
		{
			// A missing PARAM makes getParameter return null, so the NullPointerException lands
			// here just as a bad number does.
			return Integer.parseInt(getParameter(name).trim());
		}
		catch (Exception ex)
		{
			ERRORS = true;
			String error = "<PARAM> " + name + " is not a whole number: " + getParameter(name);
			ErrorMessage += error + "\n";
			System.out.println(error);
			// Returning 0 lets init go on, so every bad PARAM is listed before run checks ERRORS.
			return 0;
		}
	}

	public void start()
	{
		thread = new Thread(this);
		thread.start();
	}

	public void stop()
	{
		thread = null;
	}

	public void destroy()
	{
		if (loaded)
		{
			scene.destroyTextures(this);
		}
	}

	public void run()
	{
		scene = new Scene(this);
		if (ERRORS)
		{
			//The error screen stays up
			return;
		}
		Player = wt.createAudioClip(getParameter("Player"));
		scene.loadAllObjects(this);
		//initializeToDefaults blanked the high score slots
		scene.updateHighScore(this);
		loaded = true;
		Player.play(true);
		// Listeners are added only after loading, so no key or press reaches a half-built scene.
		addKeyListener(io);
		addMouseListener(io);

		lastTime = System.currentTimeMillis();
		while (thread == Thread.currentThread())
		{
			frame(System.currentTimeMillis());
			wt.sleep(33);
		}
	}

	//One pass of the game loop at time now (ms): interval is the whole ticks of 1/30 s since the last pass
	synchronized void frame(long now)
	{
		// For example, 50 ms adds 1500, which gives interval 1 and carries 500; another 50 ms
		// makes 2000, which gives interval 2 and carries 0.
		tickRemainder += (now - lastTime) * 30;
		scene.interval = (int)(tickRemainder / 1000);
		tickRemainder %= 1000;
		if (scene.PAUSED || scene.helpMenuOn)
		{
			//Time paused or in help does not count down
			if (scene.startPlayTime != 0)
			{
				// Moving the start later by the paused time keeps the countdown where it stood.
				scene.startPlayTime += now - lastTime;
			}
		}
		else if (!scene.gameOver)
		{
			// 0 means the clock has not started; the first unpaused pass starts it, and a new game
			// sets it back to 0.
			if (scene.startPlayTime == 0)
			{
				scene.startPlayTime = now;
			}
			scene.updateWhackers(this);
			scene.updateCountdown(this, scene.startPlayTime, now);
		}
		if (lamerMenuOn && scene.lamerMenuOn)
		{
			scene.lamerHelpMenuFade(this);
		}
		lastTime = now;
	}

	public void onResize()
	{
		wtWidth = wt.getWidth();
		wtHeight = wt.getHeight();
		centre(scene.helpDrop, scene.helpBitmap);
		centre(scene.gameOverDrop, scene.gameOverBitmap);
		centre(scene.newHighScoreDrop, scene.newHighScoreBitmap);
	}

	void centre(WTDrop drop, WTBitmap bitmap)
	{
		// Halves use integer division: a 640-wide view and a 256-wide bitmap put the drop at x =
		// 320 - 128 = 192.
		drop.setPosition(wtWidth/2 - bitmap.getWidth()/2, wtHeight/2 - bitmap.getHeight()/2);
	}
}
