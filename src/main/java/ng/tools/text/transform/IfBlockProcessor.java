/*
 * Collects the lines of an $if/$elseif/$else/$endif block into the shared holder, one block per
 * branch. Each directive line first stores the branch collected so far, keyed by its condition or,
 * for $else, as the default, then starts a fresh list; other lines pass through the line parser
 * and are kept unless it returns null. State is a set of bit flags in which READY must stay set
 * for feedLine to accept input; $endif replaces it with FINISHED, so prepare must run again, which
 * also empties the holder.
 */
package ng.tools.text.transform;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import ng.tools.text.util.TextLineParser;

public class IfBlockProcessor implements ISelectableBlockProcessor {

    private static final Logger log = Logger.getLogger("TextResourcesConverter.IfBlockProcessor");

    public static final String IF_START = "$if";
    public static final String IF_END   = "$endif";
    public static final String ELSE_IF  = "$elseif";
    public static final String ELSE     = "$else";

    /** Block processor state values */
    private static final int STATE_UNDEFINED        = 0;
    private static final int STATE_READY            = 1;
    private static final int STATE_INSIDE_IF        = 2;
    private static final int STATE_INSIDE_ELSE_IF   = 4;
    private static final int STATE_INSIDE_ELSE      = 8;
    private static final int STATE_FINISHED         = 16;

    private final SelectableTextResourcesHolder resources;
    private final TextLineParser lineParser;

    /**
     * Bit flags: READY plus the branch currently open, or FINISHED alone.
     */
    private int state;

    private List ifBlockValues;
    private String condition;

    public IfBlockProcessor(SelectableTextResourcesHolder holder, TextLineParser lineParser) {
        resources = holder; 
        this.lineParser = lineParser;	
        state = STATE_UNDEFINED;
    }

    public final boolean isStartStatement(String line) {
        if (line.indexOf(IF_START) != -1) return true;
        return false;
    }

    public final boolean isEndStatement(String line) {
        if (line.indexOf(IF_END) != -1) return true;
        return false;
    }

    public final void prepare() {
        state = STATE_READY;
        resources.clear();
    }

    public void feedLine(String line) throws IllegalStateException {
        if ((state & STATE_READY) == 0) {
            throw new IllegalStateException(
                    getClass().getName() +
                    ": Processor not ready to process text strings." 
            );
        }

        if (isStartStatement(line)) {

            state = state | STATE_INSIDE_IF;
            condition = parseInstructions(line, IF_START);
            ifBlockValues = new ArrayList();

            if (log.isLoggable(Level.FINE)) log.fine("IF block found. Condition: [" + condition + "]");

        } else if (line.indexOf(ELSE_IF) != -1) {

            // $elseif is tested before $else because a line containing "$elseif" also contains
            // "$else".
            storeResourcesBlock();
            // Assigned rather than OR-ed, so the previous branch flag is dropped and only ELSE_IF
            // stays with READY.
            state = STATE_INSIDE_ELSE_IF | STATE_READY;

            condition = parseInstructions(line, ELSE_IF);
            ifBlockValues = new ArrayList();

            if (log.isLoggable(Level.FINE)) log.fine("ELSE IF block found. Condition: [" + condition + "]");

        } else if (line.indexOf(ELSE) != -1) {

            storeResourcesBlock();
            state = STATE_INSIDE_ELSE | STATE_READY;

            condition   = null;
            ifBlockValues = new ArrayList();

            if (log.isLoggable(Level.FINE)) log.fine("ELSE block found.");

        } else if (line.indexOf(IF_END) != -1) {

            // Stores the last branch; a block without $else leaves the holder's default unset.
            storeResourcesBlock();

            ifBlockValues = null;
            condition   = null;

            state = STATE_FINISHED;

            if (log.isLoggable(Level.FINE)) log.fine("IF block processing finished.");

        } else {
            line = lineParser.processLine(line);

            if (line != null) {
                ifBlockValues.add(line);

                if (log.isLoggable(Level.FINE)) log.fine(line);
            }
        }
    }

    private String parseInstructions(String line, String condition)
        throws IllegalArgumentException {
        int conditionBegin = line.indexOf(condition);

        if (conditionBegin == -1) {
            throw new IllegalArgumentException("Wrong format of " +
                    "instructions string."
            );
        }

        // Assumes the directive leads the trimmed line and drops that many characters: "  $if en |
        // de " gives "en | de".
        return line.trim().substring(condition.length()).trim();
    }

    /**
     * Only the ELSE flag routes a branch to the default; IF and ELSE_IF branches are stored under
     * their condition.
     */
    private void storeResourcesBlock() {
        // if inside default block
        if ((state & STATE_INSIDE_ELSE) != 0) {
            resources.addDefaultResources(ifBlockValues);
        } else {
            resources.addResources(condition, ifBlockValues);
        }
    }

}
