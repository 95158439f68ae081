package ng.tools.ant.taskdefs;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ng.tools.packager.input.UTFStringInputSource;
import ng.tools.text.TextResourcesProcessor;
import ng.tools.text.TextResourcesReadParam;
import ng.tools.text.language.AnalyzerInputParams;
import ng.tools.text.language.AnalyzerResult;
import ng.tools.text.language.CharInfo;
import ng.tools.text.language.TextAnalyzer;
import ng.tools.text.util.TextLine;

import org.apache.commons.lang.CharUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.tools.ant.BuildException;

/**
 * Ant task, which performs the analysis of the source text file(s) in terms of
 * presence of the specific symbols in the text characters, which are not in the
 * predefined list of symbols. This task is intended to check the work of
 * character encoder - application which processes the text data and provides
 * their reqired substitution, so the text character will be represented by
 * unique code, which is contained in the previously defined, limited list of
 * symbols. Such list of symbols is defined in the file, which is mapped to the
 * character set definition parameter. The analysis returns the report, in which
 * the list of characters are returned, which are not in the defined symbols and
 * the frequency of its occurrencies. Additional parameter allows to make all
 * letters of whole text case insensitive by converting them to the lower or
 * upper case.
 */
public class TextAnalyzerTask extends BaseFileTask{

	private File outDir;

	private File charSet;
	
	private String suffix=".report.txt";
	
	private String overallName="overall_stats.txt";
	
	protected boolean toLowerCase;
	
	protected boolean toUpperCase;
	
	private Map<Character,CharInfo> overallExtraChars=new HashMap<Character, CharInfo>();
	
	public void execute()  throws BuildException{
		validateAttributes();
		try{
			String charSetDef=readCharSetDefinition();
			List<AnalyzerResult> results=doAnalysis(charSetDef);
			
			AnalyzerResult report;
			
			for(Iterator<AnalyzerResult> it=results.iterator(); it.hasNext();){
				report=it.next();
				// Results with no extra characters produce neither a per-file report nor a
				// contribution to the overall statistics, so only files with findings get a report
				// file.
				if(report.getExtraChars().size()>0){
					storeReport(report);
					collectExtraChars(report);
				}
			}
			// The overall report is written even when no file had extra characters; it then states
			// a count of zero and an empty table.
			printOverallReport();
		}catch(BuildException ex){
			throw ex;
		}catch(Throwable ex){
			ex.printStackTrace();
			throw new BuildException(ex);
		}finally{
			// Runs on success and on failure alike, so the input files collected from the filesets
			// are released whatever happens.
			clearInputStorage();
		}
	}
	/**
	 * Prints the information about all character for this process, which are not
	 * defined in the symbol set string.
	 * 
	 * @throws IOException
	 */
	private void printOverallReport() throws IOException{
		PrintStream ps=null;
		try{
			Set<Character> keys=overallExtraChars.keySet();
			Character[] keyChars=keys.toArray(new Character[keys.size()]);
			// Sorting by Character orders the rows by UTF-16 code unit value, so the overall table
			// is stable between runs regardless of HashMap order.
			Arrays.sort(keyChars);
			File outFile=new File(outDir, overallName);
			ps=new PrintStream(outFile, "UTF-8");
			// Header timestamp such as "# 05 March 2012 at 14:03:27"; the month name follows the
			// default locale.
			ps.println(String.format("# %1$td %<tB %<tY at %<tT", new Date()));
			ps.println("# ==============================================");
			ps.println("# The following letters are found in input texts,");
			ps.println("# but does not defined in input character set");
			ps.println("# definition string!");
			ps.println("# ==============================================");
			ps.println("# Extra chars found: "+keyChars.length);
			ps.println("# +--------------+--------------+--------------+");
			ps.println("# |  Character   |   Unicode    |  Frequency,  |");
			ps.println("# |              |              |    times     |");
			ps.println("# +--------------+--------------+--------------+");
			for(Character ch :keyChars){
				CharInfo ci=overallExtraChars.get(ch);
				ps.println(String.format(
						"# |%1$s|%2$s|%3$s|",
						StringUtils.center(String.valueOf(ci.getChar()),14),
						StringUtils.center(CharUtils.unicodeEscaped(ci.getChar()),14),
						StringUtils.center(String.valueOf(ci.getEntryCount()),14)
					));
				ps.println("# +--------------+--------------+--------------+");
			}
		}finally{
			if(ps!=null){
				ps.close();
			}
		}
	}
	/**
	 * Allows to collect characters which are not defined in symbol set for the
	 * overall report.
	 * @param report
	 */
	private void collectExtraChars(AnalyzerResult report){
		Collection<CharInfo> extraChars=report.getExtraChars();
		for(Iterator<CharInfo> it=extraChars.iterator(); it.hasNext();){
			CharInfo ci=it.next();
			Character ch=ci.getChar();
			// A character seen in several files is merged into one entry whose count is the sum of
			// the per-file counts, e.g. 3 in one file and 4 in another gives 7.
			CharInfo cis=overallExtraChars.get(ch);
			if(cis==null){
				// A new CharInfo is created here rather than storing the report's own instance, so
				// summing later files never alters the per-file result.
				cis=new CharInfo(ch.charValue());
				cis.setEntryCount(ci.getEntryCount());
				overallExtraChars.put(ch, cis);
			}else{
				cis.setEntryCount(cis.getEntryCount()+ci.getEntryCount());
			}
		}
	}
	private void storeReport(AnalyzerResult report) throws IOException{
		PrintStream ps=null;
		try{
			// The report name is the input file name plus the suffix, e.g. "a.txt" becomes
			// "a.txt.report.txt"; input files with the same name in different directories
			// overwrite each other's report.
			File outFile=new File(outDir, report.getDataFile().getName()+suffix);
			ps=new PrintStream(outFile, "UTF-8");
			TextAnalyzer.printResult(report, ps);
		}finally{
			if(ps!=null){
				ps.close();
			}
		}
	}
	/**
	 * Proceed text files processing with TextAnalyzer.
	 * @param charSetDef Symbol set string read from input definition file 
	 */
	private List<AnalyzerResult> doAnalysis(String charSetDef) {
		File[] inputs=getInputFiles();
		AnalyzerInputParams inputParams=new AnalyzerInputParams("UTF-8","plain.conditional");
		inputParams.setCharSetString(charSetDef);
		inputParams.setIgnoreSelector(true);
		// Lower case takes priority over upper case here; validateAttributes already rejects
		// setting both.
		UTFStringInputSource.TextCase textCase=UTFStringInputSource.TextCase.NONE;
		if(toLowerCase){
			textCase=UTFStringInputSource.TextCase.LOWER;
		}else if(toUpperCase){
			textCase=UTFStringInputSource.TextCase.UPPER;
		}
		inputParams.setTextCaseTransform(textCase);
		List<AnalyzerResult> results=new ArrayList<AnalyzerResult>();
		for(File txtFile:inputs){
			results.add(TextAnalyzer.analyze(txtFile, inputParams));
		}
		return results;
	}
	
	private String readCharSetDefinition(){
		TextResourcesReadParam readParam=new TextResourcesReadParam("UTF-8","plain.conditional");
		List<TextLine> res=TextResourcesProcessor.readResources(charSet, readParam);
		// Only the first line read from the definition file is used as the symbol set; an empty
		// file makes get(0) throw, which execute wraps in a BuildException.
		return res.get(0).getValue();
	}
	
	protected void validateAttributes() throws BuildException{
		if(filesets.size()==0){
			throw new BuildException("You should specify at least one file to process.");
		}
		if(outDir==null){
			throw new BuildException("Destination directory should be set!");
		}
		// The output directory is never created by this task, so it must exist before the task
		// runs.
		if((!outDir.exists()) || (!outDir.isDirectory())){
			throw new BuildException("Output directory either doesn't exists or not a directory!");
		}
		if(charSet==null){
			throw new BuildException("Character set definition file must be set!");
		}
		if(toUpperCase && toLowerCase){
			throw new BuildException(
					"Mutual exclusion between lowerCase and upperCase parameters!"+
					"\nupperCase: "+toUpperCase+
					", lowerCase: "+toLowerCase);
		}
	}
	
	/**
	 * Sets the file, which contains the definion of the valid symbols. It
	 * allows to find the symbols, which are presented in the input data and are
	 * not predefined
	 * @param charset
	 */
	public void setCharSet(File charset){
		charSet=charset;
	}
	/**
	 * Sets the destination directory for analyzer's reports.
	 * @param outDir Destination directory
	 */
	public void setOutDir(File outDir){
		this.outDir=outDir;
	}
	/**
	 * Defines the suffix which will be added to the source text file name,
	 * while it creates the report file for this information source.
	 * @param suffix
	 */
	public void setSuffix(String suffix){
		this.suffix=suffix;
	}
	/**
	 * Allows to set custom file name for the report about all the symbols,
	 * which are not defined in the predefined symbol set.
	 * @param overallName
	 */
	public void setOverallName(String overallName){
		this.overallName=overallName;
	}
	/**
	 * If this bolean flag is set, then all letters from all processed files 
	 * will be converted to lower case.
	 * @param toLowerCase
	 */
	public void setLowerCase(boolean toLowerCase) {
		this.toLowerCase = toLowerCase;
	}
	/**
	 * If this boolean flag is set, then all letters from all processed files
	 * will be converted to upper case. 
	 * @param toUpperCase
	 */
	public void setUpperCase(boolean toUpperCase) {
		this.toUpperCase = toUpperCase;
	}
}
