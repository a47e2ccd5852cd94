/*
 * Builds and runs a 3D scene of "whackers", one per audio visualizer bin. Each whacker appears
 * when its bin level rises above a threshold, shrinks as its time to live runs down, and falls or
 * slides away once it is animating. The constructor builds the stage, camera, groups, ambient
 * light and a loading drop. loadAllObjects then creates the arrays, visualizer, textures, models,
 * sound and point light, calls initializeToDefaults and removes the loading drops, so it must run
 * after the constructor and before any per-frame call. Each frame, updateWhackers parses bin data
 * into binArray. The score and countdown methods copy 32x33 digit cells from numbersBitmap into
 * scoresBitmap, and the package-visible field interval scales every per-frame step.
 */
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import wildtangent.webdriver.WTAudioClip;
import wildtangent.webdriver.WTBitmap;
import wildtangent.webdriver.WTCamera;
import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTDrop;
import wildtangent.webdriver.WTGroup;
import wildtangent.webdriver.WTLight;
import wildtangent.webdriver.WTStage;
import wildtangent.webdriver.WTVisualizer;

/**
 * halfTheSceneWidthInWorldUnits is used unqualified and is not declared here, so it comes from the
 * Constants interface.
 */
public class Scene implements Constants
{
	//Camera Variables
    WTCamera 	theCamera;

	//Stage and Group Variables
	WTStage		wtStage;
    WTGroup 	MainGroup,
				CameraGroup;
	//Object variables
	WTLight		ambientLight,
				pointLight;
	WTBitmap	whiteBitmap,
				helpBitmap,
				modelTexture;
	WTDrop		whiteDrop,
				helpDrop;
	WTVisualizer	vis;
	WTAudioClip	whackSound;
	/**
	 * Set only when ADPCM audio and changeFrequency are both on; otherwise it keeps the default 0.
	 */
	int			whackSoundFrequency;


	//Global 2D object variables
    WTDrop 	scoresDrop,
            gameOverDrop,
            newHighScoreDrop;

    WTBitmap numbersBitmap,
             scoresBitmap,
             gameOverBitmap,
             newHighScoreBitmap;

    //Timing variables
	long		startPlayTime;
	/**
	 * Time step that updateWhackers adds to currentFrame and subtracts from timeToLive, and that
	 * lamerHelpMenuFade adds to lamerHelpYPos; while it stays 0 none of these advance.
	 */
	int			interval = 0;

	//Boolean variables
	boolean 	helpMenuOn,
				gameOver,
				PAUSED = false;
	//Int and float values
	int			whackFrequency;
	int			numWhackersHit;	//number of whackers hit for this game
	int			totalWhackersDisplayed;	//number of whackers displayed in this game
	int			scorePercentage;
	int			Red, Green, Blue;
	/**
	 * Width of each of the five level bands between main.THRESHHOLD and 255.
	 */
	int			threshholdValuesPerNote;
	/**
	 * Index 0 is never written; indices 1 to 5 hold the upper band limits. For example, THRESHHOLD
	 * 55 gives 40 per note and limits 95, 135, 175, 215, 255.
	 */
	int[]		maxThresh = new int[6];
	float		moveAmount = 0;

	//Array holding pointers to the whackable objects
	whackClass	whackArray[];
	/**
	 * One level per whacker, filled in index order from the visualizer string; updateWhackers
	 * compares each entry with THRESHHOLD and maxThresh.
	 */
	float 		binArray[];
	String		binArrayString;

	WTDrop loadingDrop;
	WTBitmap loadingBitMap;
	/**
	 * loadAllObjects sets totalElements to 7, so 54/7 is 7 in integer division and each progress
	 * step widens the bar by 7 pixels.
	 */
	int loadedCounter = 1, totalElements = 1;


    WTBitmap lamerHelpBitmap;
    WTDrop lamerDrop;
	boolean lamerMenuOn = true;
    int lamerHelpYPos = 0;


	public void updateProgressBar()
	{
		// The fill always starts at x 37 and the counter is post-incremented, so successive calls
		// draw 7, 14, 21 ... pixel wide bars over each other. It must not run after loadAllObjects
		// destroys loadingBitMap.
		loadingBitMap.drawFillRect(37,100,(loadedCounter++)*(54/totalElements),5);
					//int x, int y, int width, int height
	}


    /**
     * Resets per-game state. It reads helpDrop, gameOverDrop, newHighScoreDrop, scoresBitmap and
     * numbersBitmap from createTextures and needs every whackArray slot filled, so it can only run
     * after both exist.
     */
    public void initializeToDefaults (Main main)
    {
        main.showStatus("Initializing Variables to defaults");

		PAUSED = false;
		numWhackersHit = 0;
		totalWhackersDisplayed = 1;
		scorePercentage = 0;

		//Timing variables
		startPlayTime = 0;

		//Boolean variables
		helpMenuOn = false;
		helpDrop.setVisible(helpMenuOn);
		gameOver = false;
		gameOverDrop.setVisible(gameOver);
        newHighScoreDrop.setVisible(false);

		// Integer division can lose up to 4, so maxThresh[5] may stop below 255: THRESHHOLD 52
		// gives 40 per note and a top limit of 252.
		threshholdValuesPerNote = (255-main.THRESHHOLD)/5;
		int x = 1;
		do
		{
			maxThresh[x] = main.THRESHHOLD + (threshholdValuesPerNote*x);
		} while (++x <= 5);

		for (int i = 0; i < main.NUMBEROFWHACKERS; i++)
		{
			// Each slot is first returned to its idle state, then given a fresh random color.
			resetWhackerToDefaults(main, i);
			colorizeModel(main, i);
			//set binArray values to zero
			binArray[i] = 0f;
		}
		//Set the rotation and Position of the camera
		CameraGroup.setPosition(0,0,0);
		// A zero angle about the y axis leaves the camera group unrotated.
		CameraGroup.setOrientation(0f,1f,0f, 0f);
		//How far away to center
		theCamera.setPosition(0.0f,0.0f,-13f);
					//(x,y,z)

		//Initialize score and high score areas
		scoresBitmap.copyRect(numbersBitmap,0,0,0,1,1,212,0,96,33);
		// Same for the high-score cells at x 458 used by updateHighScore.
		scoresBitmap.copyRect(numbersBitmap,0,0,0,1,1,458,0,96,33);

        main.onResize();

        System.gc();

    }

	//Return an WTObects to its default state
    public void resetWhackerToDefaults (Main main, int i)
    {
        // Hidden until updateWhackers finds its bin above the threshold.
        whackArray[i].Group.setVisible(false);

		//whack number i into position
        whackArray[i].defaultGroupX = calculateSpacing(-(halfTheSceneWidthInWorldUnits-1),(halfTheSceneWidthInWorldUnits-1),main.NUMBEROFWHACKERS,i);
        // In note mode only the ball stays visible here; updateWhackers shows the stem and flags
        // again according to the note type.
        if (!main.Balls)
        {
            whackArray[i].stemContainer.setVisible(false);
			whackArray[i].flag_8_Container.setVisible(false);
			whackArray[i].flag_16_Container.setVisible(false);
			whackArray[i].flag_32_Container.setVisible(false);
			// Orientation is reset only for type 32, the one type whose part containers
			// updateWhackers moves one by one. This check must come before typeOfNote is cleared
			// below.
			if (whackArray[i].typeOfNote == 32)
			{
				whackArray[i].ballContainer.setOrientation(0f,1f,0f,0f);
				whackArray[i].stemContainer.setOrientation(0f,1f,0f,0f);
				whackArray[i].flag_8_Container.setOrientation(0f,1f,0f,0f);
				whackArray[i].flag_16_Container.setOrientation(0f,1f,0f,0f);
				whackArray[i].flag_32_Container.setOrientation(0f,1f,0f,0f);
			}
			 whackArray[i].ballContainer.setPosition(0,0,0);
             whackArray[i].stemContainer.setPosition(0,0,0);
			 whackArray[i].flag_8_Container.setPosition(0,0,0);
			 whackArray[i].flag_16_Container.setPosition(0,0,0);
			 // The 16 and 32 flags are offset 0.5 and 1 down so the three flags stack along the
			 // stem.
			 whackArray[i].flag_16_Container.moveBy(0,-.5f,0);
			 whackArray[i].flag_32_Container.setPosition(0,0,0);
			 whackArray[i].flag_32_Container.moveBy(0,-1,0);
			whackArray[i].typeOfNote = 0;
        }
        // Undoes the shrinking done while timeToLive counts down. Clearing these fields makes the
        // next updateWhackers treat the slot as idle and eligible to reappear.
        whackArray[i].Group.setAbsoluteScale(1.0f);
		whackArray[i].ANIMATING = false;
		whackArray[i].timeToLive = 0;
		whackArray[i].currentFrame = 0;
    }

	public void rotateObject(WTContainer container)
	{
    		// Each angle is a whole number of degrees from 0 to 359.
    		container.setRotation(   1f, 0f,  0f, (float)Math.floor( Math.random() *360));
    		container.setRotation( 0f,  1f,  0f, (float)Math.floor( Math.random() *360));
    		container.setRotation( 0f,  0f,  1f, (float)Math.floor( Math.random() *360));
	}	
    //Print things out to the debug output
    public void debugPrint(String context, Main main)
	{
    		// Forwards the text to the debug output of main.wt.
    		main.wt.outDebugString(context);
    }

	//Return new random color for a model.
    public void colorizeModel(Main main, int i)
	{
		//for colorizing the model (not the container)
		Red = (int)Math.floor( Math.random() *255);
		// Each channel lies in 0 to 254, since floor of random times 255 never reaches 255. The
		// values stay in the fields after the call.
		Green = (int)Math.floor( Math.random() *255);
		Blue = (int)Math.floor( Math.random() *255);
		// Ball mode has one model; note mode paints ball, stem and flag alike so the note shows as
		// one color.
		if (main.Balls)
		{
			whackArray[i].Model.setColor(Red, Green, Blue); //RGB
		}
        else
        {
			whackArray[i].ballModel.setColor(Red, Green, Blue); //RGB
			whackArray[i].stemModel.setColor(Red, Green, Blue); //RGB
			whackArray[i].flagModel.setColor(Red, Green, Blue); //RGB
		}
	}

	static final float calculateSpacing(float first, float last, int max, int currentIndex)
	{
		// Spreads max points evenly from first to last. For example, first -5, last 5 and max 5
		// give a step of 2.5 and positions -5, -2.5, 0, 2.5, 5. A max of 1 makes the divisor zero,
		// so the float result for index 0 is NaN.
		float a = (last-first)/(max-1);
		return (first + (a*currentIndex));
	}


    /**
     * The camera sits inside CameraGroup, so moving or turning that group carries the camera.
     * Whackers and the ambient light go into MainGroup. Main's view size is recorded here for the
     * later layout code.
     */
    Scene (Main main)
    {
		// Requested before the stage is built and waited for at the end of the constructor.
		loadingBitMap = main.wt.createBitmap("images/loading128x128.wpg");

		main.showStatus("All the world's a stage...");
		wtStage = main.wt.createStage();
		wtStage.setBGColor (0, 0, 0);


		main.showStatus("And a Camera is the window to the world");
		CameraGroup = main.wt.createGroup();
		wtStage.addObject(CameraGroup);
		theCamera = wtStage.createCamera();

		CameraGroup.addObject(theCamera);

		MainGroup = main.wt.createGroup();
		wtStage.addObject(MainGroup);
		MainGroup.setPosition(0,0, 0.0f);
		main.wtHeight = main.wt.getHeight();
		main.wtWidth = main.wt.getWidth();

		main.showStatus("Let there be Ambient light");
		ambientLight = main.wt.createLight(0);
		ambientLight.setColor(75,75,75);
		MainGroup.addObject (ambientLight);

		// On parameter errors, loadingBitMap is replaced by a blank view-sized bitmap with the
		// message in red italics. The early return leaves whiteBitmap and whiteDrop unset.
		if (main.ERRORS)
		{
			//If errors occured then add loading bitmap and draw error msg to it.
			main.showStatus("<PARAM> errors. View Java Output window for more info.");

			loadingBitMap = main.wt.createBlankBitmap(main.wtWidth, main.wtHeight);
			loadingBitMap.setColor(255,255,255);
			loadingBitMap.setTextBkColor(255,255,255);
			loadingBitMap.setTextFace ("Arial, Helvetica");
			loadingBitMap.setTextProperties (700, 0, 0, 0, 0, 4);
			loadingDrop = theCamera.addDrop(loadingBitMap);
			loadingDrop.setSize(main.wtWidth, main.wtHeight);
			loadingBitMap.setTextItalic(1);
			loadingBitMap.setTextColor(255,0,0);
			loadingBitMap.drawText(20,50,main.ErrorMessage);
			loadingBitMap.drawText(20,20,"ERRORS:");
			return;
		}


		main.showStatus("Creating the back-drop");
		whiteBitmap = main.wt.createBlankBitmap(main.wtWidth, main.wtHeight);
		whiteBitmap.setColor(255,255,255);
		whiteDrop = theCamera.addDrop(whiteBitmap, true);

		// Polls every 100 ms with no timeout, because the bitmap's width and height are needed to
		// center it below.
		while (!loadingBitMap.isLoaded()) { main.wt.sleep (100); }

		loadingDrop = theCamera.addDrop(loadingBitMap, true);
		// Centers the drop, e.g. a 128x128 image in a 640x480 view lands at (256, 176).
		loadingDrop.setPosition(main.wtWidth/2-(loadingBitMap.getWidth()/2),main.wtHeight/2-(loadingBitMap.getHeight()/2));
		// This is the color of every bar drawn by updateProgressBar.
		loadingBitMap.setDrawColor(80,100,184);


    }

    /**
     * Order matters here: createTextures must run before the model loop, because the sphere uses
     * modelTexture. initializeToDefaults must come after both, and the loading drops are removed
     * last.
     */
    public void loadAllObjects(Main main)
    {
		//Number of drawable objects to load
		totalElements = 7;

        // Get HighScore cookie
        try
        {
            // Concatenation turns the page member into text, which is parsed as a float and
            // truncated, so "42.7" gives 42. A missing member becomes "null" and throws, so
            // HighScore keeps its earlier value.
            main.HighScore = Float.valueOf("" + main.HTMLPage.getMember("HighScore")).intValue();
        }
        catch (Exception ex)
        {
        	System.out.println("While getting High Score from JavaScript:\n" + ex);
        }

        //Create the arrays for storing like items
		main.showStatus("Setting up arrays...");
		// Both arrays are indexed by whacker number and must exist before initializeToDefaults and
		// updateWhackers run.
		whackArray = new whackClass[main.NUMBEROFWHACKERS];
		binArray = new float[main.NUMBEROFWHACKERS];

		updateProgressBar();

		// One bin per whacker, and updateWhackers reads the bins into binArray by the same index.
		vis = main.wt.createAudioVisualizer("audio",main.Player,main.NUMBEROFWHACKERS,0);

		//Show status bar and import objects
		main.showStatus("Loading All Objects...");

		///////////////////////////////////////////////////////////////////////////
		// Create all 2D game textures
		// scores, numbers, help
		///////////////////////////////////////////////////////////////////////////
		createTextures(main);
		updateProgressBar();

		// Each whacker's group and every one of its containers are named with the whacker's index
		// as a string.
		for (int i=0; i<main.NUMBEROFWHACKERS; i++)
		{
			whackArray[i] = new whackClass();
			whackArray[i].Group = main.wt.createGroup();
			whackArray[i].Group.setName(""+i);
			MainGroup.addObject(whackArray[i].Group);

			if (main.Balls)
			{
				whackArray[i].Model = main.wt.createModel("models/sphere.wt");
				whackArray[i].Model.setTexture(modelTexture);
				whackArray[i].Model.setMaterial(0,0,0,0.1f,50,50,50);
				whackArray[i].Model.setScale(1.0f);

				whackArray[i].Container = main.wt.createContainer();
				whackArray[i].Container.attach(whackArray[i].Model);
				// Ball mode spins each sphere constantly about the x axis.
				whackArray[i].Container.setConstantRotation(1f,0f,0f,60);

				whackArray[i].Group.addObject(whackArray[i].Container);
				whackArray[i].Container.setName(""+i);
			}
            else
            {
            	//If not balls load these primitives
				whackArray[i].ballModel = main.wt.createModel("models/note_ball.wt");
				whackArray[i].ballModel.setScale(0.1f);
				whackArray[i].ballContainer = main.wt.createContainer();
				whackArray[i].ballContainer.attach(whackArray[i].ballModel);
				whackArray[i].Group.addObject(whackArray[i].ballContainer);
				whackArray[i].ballContainer.setName(""+i);

				whackArray[i].stemModel = main.wt.createModel("models/note_stem.wt");
				whackArray[i].stemModel.setScale(0.1f);
				whackArray[i].stemContainer = main.wt.createContainer();
				whackArray[i].stemContainer.attach(whackArray[i].stemModel);
				whackArray[i].Group.addObject(whackArray[i].stemContainer);
				whackArray[i].stemContainer.setName(""+i);

				// The single flag model is attached to all three flag containers;
				// resetWhackerToDefaults gives them their stacked offsets.
				whackArray[i].flagModel = main.wt.createModel("models/note_flag.wt");
				whackArray[i].flagModel.setScale(0.1f);
				whackArray[i].flag_8_Container = main.wt.createContainer();
				whackArray[i].flag_8_Container.attach(whackArray[i].flagModel);
				whackArray[i].Group.addObject(whackArray[i].flag_8_Container);
				whackArray[i].flag_8_Container.setName(""+i);

				whackArray[i].flag_16_Container = main.wt.createContainer();
				whackArray[i].flag_16_Container.attach(whackArray[i].flagModel);
				whackArray[i].Group.addObject(whackArray[i].flag_16_Container);
				whackArray[i].flag_16_Container.setName(""+i);

				whackArray[i].flag_32_Container = main.wt.createContainer();
				whackArray[i].flag_32_Container.attach(whackArray[i].flagModel);
				whackArray[i].Group.addObject(whackArray[i].flag_32_Container);
				whackArray[i].flag_32_Container.setName(""+i);
			}
		}
		updateProgressBar();
		if (main.ADPCMAUDIO)
		{
			whackSound = main.wt.createAudioClip("audio/tone_ADPCM.wwv");
			// Waits in 50 ms steps until the clip is loaded before reading its frequency and
			// volume; whackSound stays null when ADPCM audio is off.
			while (!whackSound.isLoaded()) { main.wt.sleep (50); }
			if (main.changeFrequency)
			{
				whackSoundFrequency = whackSound.getFrequency();
			}
			whackSound.setVolume(main.Volume);
		}

		main.showStatus("Let there be a point of light");
		pointLight = main.wt.createLight(1);
		pointLight.setColor(200,200,200);
		// Added to CameraGroup so the light follows the camera; z -5 puts it between the camera at
		// -13 and the origin.
		CameraGroup.addObject(pointLight);
		pointLight.setPosition(0.0f,0f,-5.0f);

		// After the last progress step, the scene defaults are applied before the loading drops
		// come down.
		updateProgressBar();

        //initialize values
        initializeToDefaults(main);

		updateProgressBar();

		main.showStatus("Atomic");

		//Destroy the loading and back-drop bitmaps
		theCamera.removeDrop(loadingDrop);
		// From here on loadingBitMap is destroyed, so updateProgressBar must not be called again.
		loadingBitMap.destroy();
		theCamera.removeDrop(whiteDrop);
		whiteBitmap.destroy();

		if (main.fullscreenMode)
		{
			//Quick fullscreen Hack: simulate pressing 'F'
			main.io.KeyDown(KeyEvent.VK_F);
		}
    }

    /**
     * Checks the same conditions createTextures used: the help-menu bitmap only when
     * main.lamerMenuOn is set, which is main's flag, not this class's field of the same name, and
     * modelTexture only in ball mode.
     */
    public void destroyTextures(Main main)
    {
		if (main.lamerMenuOn)
		{
			lamerHelpBitmap.destroy();
			lamerHelpBitmap = null;
		}
		helpBitmap.destroy();
		helpBitmap = null;
		numbersBitmap.destroy();
		numbersBitmap = null;
		scoresBitmap.destroy();
		scoresBitmap = null;
		gameOverBitmap.destroy();
		gameOverBitmap = null;
		newHighScoreBitmap.destroy();
		newHighScoreBitmap = null;

		if (main.Balls)
		{
			modelTexture.destroy();
			modelTexture = null;
		}

    }

    /**
     * Runs once per frame. Each slot is idle (not animating, timeToLive at or below 0), shown
     * (timeToLive above 0 and shrinking) or animating (moving until currentFrame reaches 30), and
     * the idle check resets the slot before testing its bin again.
     */
    public void updateWhackers(Main main)
    {
        vis.updateData(101, 0, "");
        //get the data from the vis as a comma separated string.
        binArrayString = vis.getBinDataAsString(0,main.NUMBEROFWHACKERS);
        // Entries are written by index in token order, so bin i drives whacker i.
        convertCommaStringToFloatArray(binArrayString, binArray);
		//for each whackgroup iterate calculations
		for (int i = 0; i < main.NUMBEROFWHACKERS; i++)
		{
			if (whackArray[i].ANIMATING == false)
			{
				//if not animating and currently invisible then
				if (whackArray[i].timeToLive <= 0)
				{
					//Because it is not already animating reset to default state
					resetWhackerToDefaults(main, i);

					//if the whackergroup has met its threshhold requirement
					//then make it visible and prepare to move
					if (binArray[i] > main.THRESHHOLD)
					{

						// ScaledY maps the level above the threshold onto a height. With
						// THRESHHOLD 55, a bin of 155 and a half width of 6, ratioCalculator gives
						// -4 + 100*8/200 = 0. The random branch with a half width of 6 gives a
						// whole number from -3 to 2.
						if (main.ScaledY == true)
							//Because ScaleY var is true use calculated value to move y object
							whackArray[i].defaultGroupY = ratioCalculator(binArray[i]-main.THRESHHOLD, -halfTheSceneWidthInWorldUnits+2, halfTheSceneWidthInWorldUnits-2, main.THRESHHOLD, 255);
						else
							//use random value to move y object
							whackArray[i].defaultGroupY = (float)((Math.floor(Math.random()*halfTheSceneWidthInWorldUnits))-halfTheSceneWidthInWorldUnits/2);
					//Colorize it if RandomColors = true. else leave its same color as before.
					if (main.RandomColors == true)
					{
						colorizeModel(main, i);
					}
						whackArray[i].Group.setVisible(true);
						// Starts the countdown that the shown branch below drains by interval each
						// frame.
						whackArray[i].timeToLive = main.TimeToLive;
						// Counts every appearance, in addition to the starting value of 1 set in
						// initializeToDefaults.
						totalWhackersDisplayed++; //increment the total number of whackers displayed by 1
						whackArray[i].Group.setPosition(whackArray[i].defaultGroupX,whackArray[i].defaultGroupY,whackArray[i].defaultGroupZ);
						whackArray[i].Group.setAbsoluteScale(1.0f);
						//Set the type of note based on the highness of the sound for this instance.
						if (main.Balls == false)
						{
							// Higher bands show more parts. With limits 95, 135, 175 and 215, a
							// bin of 200 passes maxThresh[3] but not maxThresh[4], so it becomes a
							// 16 with stem and two flags.
							if (binArray[i] >= maxThresh[4] )
							{
								whackArray[i].typeOfNote = 32;
								whackArray[i].stemContainer.setVisible(true);
								whackArray[i].flag_8_Container.setVisible(true);
								whackArray[i].flag_16_Container.setVisible(true);
								whackArray[i].flag_32_Container.setVisible(true);
							}
							else if (binArray[i] >= maxThresh[3] )
							{
								whackArray[i].typeOfNote = 16;
								whackArray[i].stemContainer.setVisible(true);
								whackArray[i].flag_8_Container.setVisible(true);
								whackArray[i].flag_16_Container.setVisible(true);
							}
							else if (binArray[i] >= maxThresh[2] )
							{
								whackArray[i].typeOfNote = 8;
								whackArray[i].stemContainer.setVisible(true);
								whackArray[i].flag_8_Container.setVisible(true);
							}
							else if (binArray[i] >= maxThresh[1] )
							{
								whackArray[i].typeOfNote = 4;
								whackArray[i].stemContainer.setVisible(true);
							}
							else //i.e. if (BinArray[i] > THRESHHOLD && BinArray[i] < maxThresh[1] )
							{
								// A level above THRESHHOLD but below maxThresh[1] shows the ball
								// alone.
								whackArray[i].typeOfNote = 1;
							}

						}
					}
				}
				else
				{
					//if group IS visible and TimeToLive > 0 then shrink it
					whackArray[i].timeToLive -= interval;

					// Scale falls in step with the time left plus a 0.02 floor term: TimeToLive
					// 2000 with 500 left gives 0.25 + 0.02 = 0.27.
					whackArray[i].Group.setAbsoluteScale(1.0f*((float)whackArray[i].timeToLive/(main.TimeToLive))+0.02f);
				}

			}
			//If the whackergroup is currently animating
			else
			{

				//add interval amount to frame count
				whackArray[i].currentFrame += interval; //framenumber


				//animating
				if (main.Balls == false && whackArray[i].typeOfNote == 32)
				{
        			// Type 32 notes slide their part containers along z by interval per frame and
        			// do not fall; their group position stays put.
        			moveAmount = 1.0f*interval;
					whackArray[i].ballContainer.moveBy(0,0,moveAmount);
					whackArray[i].stemContainer.moveBy(0,0,moveAmount);
					whackArray[i].flag_8_Container.moveBy(0,0,moveAmount);
					whackArray[i].flag_16_Container.moveBy(0,0,moveAmount);
					whackArray[i].flag_32_Container.moveBy(0,0,moveAmount);
				}
				else
				{
   					//Falls toward the bottom. Normal movement!
					whackArray[i].currentY = whackArray[i].defaultGroupY + (-halfTheSceneWidthInWorldUnits-1-whackArray[i].defaultGroupY )*whackArray[i].currentFrame/30;
					// Moves in a straight line from defaultGroupY toward one unit below minus the
					// half width over 30 frame units. A start of 2 with half width 6 is at 2 +
					// (-9)*15/30 = -2.5 at frame 15.
					whackArray[i].Group.setPosition(whackArray[i].currentX,whackArray[i].currentY,whackArray[i].currentZ);
				}
				//If the note's picture has gone out of view then set it to inactive again, reset its position.
				if (whackArray[i].currentFrame >= 30)
				{
					// After 30 frame units the slot returns to idle and can reappear on the next
					// call.
					resetWhackerToDefaults(main, i);
				}
			}
		}
    }

    public void updateScore()
    {
		// Splits the count into six decimal digits, but at most three are drawn: hundreds, tens
		// and units. A count of 1247 therefore shows 247. Digit d is read from x = d*32 in
		// numbersBitmap.
		int[] digit = new int[6];
		digit[0] = numWhackersHit/100000;
		digit[1] = (numWhackersHit - (digit[0]*100000))/10000;
		digit[2] = (numWhackersHit - (digit[0]*100000) - (digit[1]*10000))/1000;
		digit[3] = (numWhackersHit - (digit[0]*100000) - (digit[1]*10000) - (digit[2]*1000))/100;
		digit[4] = (numWhackersHit - (digit[0]*100000) - (digit[1]*10000) - (digit[2]*1000) - (digit[3]*100))/10;
		digit[5] = (numWhackersHit - (digit[0]*100000) - (digit[1]*10000) - (digit[2]*1000) - (digit[3]*100) - (digit[4]*10))/1;

		// Shorter numbers are left-aligned at x 212. For example, 247 fills cells 212, 244 and 276
		// with 2, 4 and 7.
		if(numWhackersHit >= 100)
		{
			scoresBitmap.copyRect(numbersBitmap,0,digit[3]*32,0,32,33,212,0,32,33);
			scoresBitmap.copyRect(numbersBitmap,0,digit[4]*32,0,32,33,244,0,32,33);
			scoresBitmap.copyRect(numbersBitmap,0,digit[5]*32,0,32,33,276,0,32,33);
		}
		else if (numWhackersHit >= 10)
		{
			scoresBitmap.copyRect(numbersBitmap,0,digit[4]*32,0,32,33,212,0,32,33);
			scoresBitmap.copyRect(numbersBitmap,0,digit[5]*32,0,32,33,244,0,32,33);
		}
		else
		{
			scoresBitmap.copyRect(numbersBitmap,0,digit[5]*32,0,32,33,212,0,32,33);
		}
    }

	public void updateHighScore(Main main)
	{
		// Same digit split and left-aligned layout as updateScore, but for main.HighScore in the
		// cells starting at x 458.
		int[] digit = new int[6];
		digit[0] = main.HighScore/100000;
		digit[1] = (main.HighScore - (digit[0]*100000))/10000;
		digit[2] = (main.HighScore - (digit[0]*100000) - (digit[1]*10000))/1000;
		digit[3] = (main.HighScore - (digit[0]*100000) - (digit[1]*10000) - (digit[2]*1000))/100;
		digit[4] = (main.HighScore - (digit[0]*100000) - (digit[1]*10000) - (digit[2]*1000) - (digit[3]*100))/10;
		digit[5] = (main.HighScore - (digit[0]*100000) - (digit[1]*10000) - (digit[2]*1000) - (digit[3]*100) - (digit[4]*10))/1;

		if(main.HighScore >= 100)
		{
			scoresBitmap.copyRect(numbersBitmap,0,digit[3]*32,0,32,33,458,0,32,33);
			scoresBitmap.copyRect(numbersBitmap,0,digit[4]*32,0,32,33,490,0,32,33);
			scoresBitmap.copyRect(numbersBitmap,0,digit[5]*32,0,32,33,522,0,32,33);
		}
		else if (main.HighScore >= 10)
		{
			scoresBitmap.copyRect(numbersBitmap,0,digit[4]*32,0,32,33,458,0,32,33);
			scoresBitmap.copyRect(numbersBitmap,0,digit[5]*32,0,32,33,490,0,32,33);
		}
		else
		{
			scoresBitmap.copyRect(numbersBitmap,0,digit[5]*32,0,32,33,458,0,32,33);
		}
	}


    /**
     * Needs theCamera from the constructor. Each bitmap set up here is released by destroyTextures
     * under the same ball-mode and help-menu conditions.
     */
    public void createTextures(Main main)
	{
	///////////////////////////////////////////////////////////////////////////////////
	// GLOBAL TEXTURES
	//////////////////////////////////////////////////////////////////////////////////


		if (main.lamerMenuOn)
		{
			// Called only when main's help-menu flag is set, which is the condition
			// destroyTextures checks before destroying that bitmap.
			lamerHelpMenuInit(main);
		}

		/////////////////////////////////////////////////////////////////////////////////
		// Help screen
		// help.wpg
		//////////////////////////////////////////////////////////////////////////////////
		helpBitmap = main.wt.createBitmap("images/help.wpg");
		helpDrop = theCamera.addDrop(helpBitmap, true);
		helpDrop.setVisible(helpMenuOn);

		if (main.Balls)
		{modelTexture = main.wt.createBitmap("models/core.wjp");}
		/////////////////////////////////////////////////////////////////////////////////
		// Main score/user info bitmap
		// timescorehighscore.wpg
		//////////////////////////////////////////////////////////////////////////////////
		numbersBitmap = main.wt.createBitmap("images/score/numbers.wpg");
		scoresBitmap = main.wt.createBitmap("images/score/timescorehighscore.wpg");
		// Pixels matching the key color (255, 0, 255) are treated as transparent on these
		// overlays.
		scoresBitmap.setColorKey(255,0,255);

		gameOverBitmap = main.wt.createBitmap("images/score/gameover.wpg");
		gameOverBitmap.setColorKey(255,0,255);

		newHighScoreBitmap = main.wt.createBitmap("images/score/newhighscore.wpg");
		newHighScoreBitmap.setColorKey(255,0,255);

		scoresDrop = theCamera.addDrop( scoresBitmap, true);
		// The score drop follows main.ShowScore, while the game-over and high-score drops start
		// hidden.
		scoresDrop.setVisible(main.ShowScore);

		gameOverDrop = theCamera.addDrop(gameOverBitmap, true);
		gameOverDrop.setVisible(gameOver);

		newHighScoreDrop = theCamera.addDrop(newHighScoreBitmap, true);
		newHighScoreDrop.setVisible(false);
    }


    public void lamerHelpMenuInit(Main main)
	{
        lamerHelpBitmap = main.wt.createBitmap("images/lamerhelpmenu.wjp");
        lamerDrop = theCamera.addDrop(lamerHelpBitmap, false);
        // Offsets of 128 and 64 center a 256 by 128 area on the view.
        lamerDrop.setPosition( main.wtWidth/2-128, main.wtHeight/2-64);
    }

    /**
     * Fills finalArray from index 0. StringTokenizer skips empty fields, so ",," counts as one
     * separator. Fewer tokens leave the tail unchanged, more tokens than slots throw
     * ArrayIndexOutOfBoundsException, and a non-numeric token throws NumberFormatException.
     */
    public void convertCommaStringToFloatArray(String inputString, float finalArray[])
    {
        int i = 0;
        /* use StringTokenizer to parse String */
        StringTokenizer binTokens = new StringTokenizer( inputString, ",");
        /* loop through number of tokens */
        while ( binTokens.hasMoreTokens() )
        {
                finalArray[i] = Float.parseFloat(binTokens.nextToken());
            i++;
        }
    }

    public void lamerHelpMenuFade(Main main)
    {
        // Slides the menu down by interval per call. In a 480-high view it is removed once the
        // offset passes 480.
        lamerHelpYPos+= interval;
        lamerDrop.setPosition( main.wtWidth/2-128, main.wtHeight/2-64 + lamerHelpYPos);
        if (lamerHelpYPos > main.wtHeight)
        {
            //Remove help menu
            lamerMenuOn = false;
            theCamera.removeDrop(lamerDrop);
			lamerHelpBitmap.destroy();
        }
    }

	//METHOD FOR RATIO CALCULATION ***** BECAREFUL OF ORDER PARAMETERS USED IN FUNCTION CALL *****
	//Maps a value from the player threshold range into the object range.
	public float ratioCalculator(float playerThreshOutOfThesh, float objectMinThresh, float objectMaxThresh, float playerThreshOldMax, float playerThreshMax)
	{
		// Linear and unclamped, so inputs outside 0 to (playerThreshMax - playerThreshOldMax) map
		// beyond the object range.
		return ( objectMinThresh + (playerThreshOutOfThesh * (objectMaxThresh-objectMinThresh ))/(playerThreshMax - playerThreshOldMax ) );
	}

    public void updateCountdown(Main main, long pausedTime, long currentTime)
    {
		// Time left is measured from pausedTime. Sixty game seconds with currentTime 12,345 ms
		// after pausedTime leave 47.655, drawn as 4 and 7 at x 52 and 84.
		float timeLeft = main.gameTimeInSeconds-(currentTime-pausedTime)/1000f;
		if (timeLeft > 0.0f)
		{
			int digit1,
				digit2;
			digit1 = (int)(timeLeft/10f);
			digit2 = (int)(timeLeft-(digit1*10f));

			scoresBitmap.copyRect(numbersBitmap,0,digit1*32,0,32,33,52,0,32,33);
			scoresBitmap.copyRect(numbersBitmap,0,digit2*32,0,32,33,84,0,32,33);

		}
		else
		{
			//Game's up!
			//Display the game over bitmap
			gameOver = true;
			// Runs on every call once time is up, so the game-over drop is set each frame after
			// that.
			gameOverDrop.setVisible(true);


			// Once HighScore is raised to the current count, later calls with the same count skip
			// this block, so the cookie is written once per new record.
			if (numWhackersHit > main.HighScore)
			{
				//this is a high score!
				main.HighScore = numWhackersHit;
				newHighScoreDrop.setVisible(true);
				updateHighScore(main);

                // Calls the page's setHighScoreCookie JavaScript function; any failure is printed
                // and the game goes on.
                try
                {
                    //Set the highscore cookie
		        	main.HTMLPage.eval("setHighScoreCookie(" + main.HighScore + ")");
		        }
		        catch (Exception ex)
		        {
		        	System.out.println("While Setting High Score of " + main.HighScore + " in JavaScript:\n" + ex);
		        }
			}
		}
    }


}
