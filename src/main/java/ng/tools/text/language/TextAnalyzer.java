package ng.tools.text.language;

import java.io.File;
import java.io.PrintStream;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import ng.tools.text.TextResourcesProcessingException;
import ng.tools.text.TextResourcesProcessor;
import ng.tools.text.util.TextLine;

import org.apache.commons.lang.CharUtils;
import org.apache.commons.lang.StringUtils;

/**
 * This class is designed to analyze given text resources and to detect characters
 * which are not contained in the character set defined in <code>AnalyzerInputParams</code>.
 */
public class TextAnalyzer {

    /**
     * Performs analysis on input resources data using parameters given in inputParams.
     *
     * @param inputFile test data input source to analysis
     * @param inputParams input parameters for data importing and specification
     * user-defined charset to detect non exist characters.
     * @return result of analysis
     * @throws TextResourcesProcessingException in case when input data cannot be
     * correctly imported.
     */
    public static AnalyzerResult analyze(File inputFile, AnalyzerInputParams inputParams)
        throws TextResourcesProcessingException {

        List<TextLine> textLines = TextResourcesProcessor.readResources(inputFile, inputParams);

        // A null charset string makes the CharSet constructor throw NullPointerException, so the
        // null check below never fires.
        CharSet charSet = new CharSet(inputParams.getCharSetString());
        if (charSet == null) {
            throw new IllegalArgumentException("charSet is NULL!");
        }

        HashMap<Character, CharInfo> extraChars = new HashMap<Character, CharInfo>();

        // Each extra character records only its first line and index; later hits just raise the
        // count.
        for (TextLine line : textLines) {
            String str = line.getValue();
            int len = str.length();

            for (int i = 0; i < len; i++) {
                // Characters are UTF-16 units, so a supplementary character is counted as two
                // surrogates.
                char ch = str.charAt(i);

                // filter out whitespace characters other than SPACE
                if (Character.isWhitespace(ch) && ch != ' ') {
                    // New lines and tabs pass; any other whitespace fails the analysis.
                    if (ch != '\n' && ch != '\t') {
                        throw new TextResourcesProcessingException("Input text contains "
                                + "potentially unsupported character [" + ch
                                + "] (Unicode: " + CharUtils.unicodeEscaped(ch)
                                + "), at line: " + line.getLineNumber()
                                + ", in file: " + inputFile + "\n"
                                + "Text line: " + str);
                    }
                } else {
                    // Whitespace is skipped before this test, so listing it in the charset has no
                    // effect.
                    if (!charSet.contains(ch)) {
                        CharInfo info = extraChars.get(Character.valueOf(ch));
                        if (info == null) {
                            // Index i is the zero-based position within the line value.
                            info = new CharInfo(ch, line, i);
                            info.setEntryCount(1);
                            extraChars.put(Character.valueOf(ch), info);
                        } else {
                            info.setEntryCount(info.getEntryCount() + 1);
                        }
                    }
                }

            }
        }

        AnalyzerResult results = new AnalyzerResult();
        results.setCharSet(charSet);
        results.setDataFile(inputFile);
        // The values view is backed by the local map, which no other code holds.
        results.setExtraChars(extraChars.values());

        return results;
    }

    /**
     * Prints text data analysis result: a header with the date, the input file and
     * the character set used, a detailed section for each not defined character,
     * a summary table and finally a semicolon-separated summary with the fields
     * <code>character;frequency;lineNumber</code>, one line per character.
     *
     * @param result result of analysis of test data
     * @param ps print stream to print out report
     */
    public static void printResult(AnalyzerResult result, PrintStream ps) {
        // Date header in the default locale, e.g. "# 05 March 2021 at 14:03:07".
        ps.println(String.format("# %1$td %<tB %<tY at %<tT", new Date()));
        ps.println("# Text data analysis report for input file: ");
        ps.println("# " + result.getDataFile());
        ps.println("#");
        ps.println("# Character set used for analysis: ");
        ps.println("# " + result.getCharSet());
        ps.println("#");
        ps.println("# =====================================================");
        ps.println("# The following letters are found in text, but does not");
        ps.println("# defined in input character set definition string!");
        ps.println("# =====================================================");

        // The same collection is iterated three times; its order is the map's, not sorted.
        Collection<CharInfo> extraChars = result.getExtraChars();

        ps.println("# Number of not defined chars: " + extraChars.size());
        ps.println("# -----------------------------------------------------");
        for (CharInfo ch : extraChars) {
            ps.print("# Character: [" + ch.getChar() + "], ");
            ps.println("Unicode: " + CharUtils.unicodeEscaped(ch.getChar()));
            ps.println("# Has first occurrence at position: " + ch.getPlaceIndex());
            ps.println("# in the following text line:");
            ps.print("# ");
            // Every CharInfo here was built with a line, so getPlace is not null.
            ps.println(ch.getPlace().getValue());
            ps.println("# ");
            ps.println("# Text line position in the input text data are: "
                    + ch.getPlace().getLineNumber());
            ps.println("# -----------------------------------------------------");
            ps.println("#");
        }

        ps.println("# Summary regarding all extra characters found in text");
        ps.println("# +--------------+--------------+--------------+--------------+");
        ps.println("# |  Character   |   Unicode    |  Frequency,  |  Line number |");
        ps.println("# |              |              |    times     |              |");
        ps.println("# +--------------+--------------+--------------+--------------+");

        for (CharInfo ch : extraChars) {
            // Each cell is centred to 14 characters to match the table borders.
            ps.println(String.format("# |%1$s|%2$s|%3$s|%4$s|",
                    StringUtils.center(String.valueOf(ch.getChar()), 14),
                    StringUtils.center(CharUtils.unicodeEscaped(ch.getChar()), 14),
                    StringUtils.center(String.valueOf(ch.getEntryCount()), 14),
                    StringUtils.center(String.valueOf(ch.getPlace().getLineNumber()), 14)));
            ps.println("# +--------------+--------------+--------------+--------------+");
        }

        ps.println("#");
        ps.println("# Summary to be parseable in automatic routines!");
        ps.println("# -----------------------------------------------------");
        ps.println("# Fields defined:");
        // This header line has no leading "#", so parsers can find it.
        ps.println("character;frequency;lineNumber");
        for (CharInfo ch : extraChars) {
            // One line per extra character; %c writes the raw char, which may itself be a
            // semicolon.
            ps.println(String.format("%1$c;%2$d;%3$d", ch.getChar(), ch.getEntryCount(),
            		ch.getPlace().getLineNumber()));
        }
    }

}
