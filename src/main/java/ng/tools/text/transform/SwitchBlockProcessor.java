/*
 * Collects the lines of a $switch block into the shared holder, one keyed block per $case and a
 * default block for $default. A $case or $default line opens a fresh list, content lines pass
 * through the line parser while a case flag is set, and $break hands the list to the holder and
 * clears that flag. Lines outside any case are dropped. $end sets FINISHED alone, removing READY,
 * so prepare must run before the next block.
 */
package ng.tools.text.transform;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import ng.tools.text.util.TextLineParser;

public class SwitchBlockProcessor implements ISelectableBlockProcessor {

	private static final Logger log =
		Logger.getLogger("TextResourcesConverter.SwitchBlockProcessor");

	public static final String SWITCH_START         = "$switch";
	public static final String SWITCH_END           = "$end";
	public static final String SWITCH_CASE          = "$case";
	public static final String SWITCH_CASE_BREAK    = "$break";
	public static final String SWITCH_DEFAULT_CASE  = "$default";

	public static final int STATE_UNDEFINED         = 0;
	private static final int STATE_READY            = 1;
	public static final int STATE_INSIDE_SWITCH     = 2;
	public static final int STATE_INSIDE_CASE       = 4;
	public static final int STATE_INSIDE_DEFAULT_CASE = 8;
	private static final int STATE_FINISHED         = 16;

    private final SelectableTextResourcesHolder resources;
    private final TextLineParser lineParser;

	private int state;

	private String caseName;
	private List caseValues;

	public SwitchBlockProcessor(SelectableTextResourcesHolder holder, TextLineParser lineParser) {
		resources = holder;
        this.lineParser = lineParser;
		state = STATE_UNDEFINED;
		caseValues = new ArrayList();
	}

	public final boolean isStartStatement(String line) {
		if (line.indexOf(SWITCH_START) != -1) return true;
		return false;
	}

	public final boolean isEndStatement(String line) {
		if (line.indexOf(SWITCH_END) != -1) return true;
		return false;
	}

	public final void prepare() {
		state = STATE_READY;
		resources.clear();
	}

	public void feedLine(String line)
		throws IllegalStateException {
		if ((state & STATE_READY) == 0) {
			throw new IllegalStateException(
				getClass().getName() + 
				": Processor not ready to process text strings." 
			);
		}	

        if (isStartStatement(line)) {
			state |= STATE_INSIDE_SWITCH;

		} else if (line.indexOf(SWITCH_CASE) != -1) {
			// The case key is the trimmed line minus the directive, e.g. "$case en|de" gives
			// "en|de", which the factory later splits on the OR symbol.
			caseName =
			line.indexOf(SWITCH_CASE) != -1 ?
			line.trim().substring(SWITCH_CASE.length()).trim() :
			SWITCH_DEFAULT_CASE;

			state |= STATE_INSIDE_CASE;
			// A new list per case keeps each stored block's list separate from the next.
			caseValues = new ArrayList();

			if (log.isLoggable(Level.FINE)) log.fine("Switch: start case [" + caseName + "]");

		} else if (line.indexOf(SWITCH_DEFAULT_CASE) != -1) {
			caseName = null;

			state |= STATE_INSIDE_DEFAULT_CASE;
			caseValues = new ArrayList();

			if (log.isLoggable(Level.FINE)) log.fine("Switch: start case [default]");

		} else if (line.indexOf(SWITCH_CASE_BREAK) != -1) {
			// The default flag is tested first, so a $break after $default stores the default
			// block even if a case flag is also set.
			if ((state & STATE_INSIDE_DEFAULT_CASE) != 0) {
				resources.addDefaultResources(caseValues);

				// XOR clears the flag here because the test above proved it set.
				state ^= STATE_INSIDE_DEFAULT_CASE;

				if (log.isLoggable(Level.FINE)) log.fine("Switch: end case [default]");

			} else {
				resources.addResources(caseName, caseValues);

				state ^= STATE_INSIDE_CASE;

				if (log.isLoggable(Level.FINE)) log.fine("Switch: end case [" + caseName + "]");
			}

			caseName = null;

		} else if (isEndStatement(line)) {
			caseName = null;
			caseValues = null;

			state = STATE_FINISHED;

		} else if ((state & STATE_INSIDE_CASE) != 0 ||
			   (state & STATE_INSIDE_DEFAULT_CASE) != 0) {

				// A null from the parser means the line is not kept.
				line = lineParser.processLine(line);

                if (line != null) {
                    caseValues.add(line);

                    if (log.isLoggable(Level.FINE)) log.fine(line);
                }
        }
    }

}
