/*
 * Plain data for one whacker: its engine objects, note type, remaining life, fall frame, and home
 * and current positions, which the input and scene code read and change.
 */
import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTGroup;
import wildtangent.webdriver.WTModel;

//One whacker: the note (or ball) of one frequency band
public class whackClass
{
	WTGroup		Group;
	WTModel		Model,
				ballModel,
				stemModel,
				flagModel;
	WTContainer	Container,
				ballContainer,
				stemContainer,
				flag_8_Container,
				flag_16_Container,
				flag_32_Container;
	int			typeOfNote,
				timeToLive,
				currentFrame;
	float		defaultGroupX, defaultGroupY, defaultGroupZ,
				currentX, currentY, currentZ;
	boolean		ANIMATING = false;
}
