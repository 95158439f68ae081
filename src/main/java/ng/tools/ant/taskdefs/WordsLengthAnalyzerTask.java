package ng.tools.ant.taskdefs;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ng.tools.text.TextResourcesProcessor;
import ng.tools.text.TextResourcesReadParam;
import ng.tools.text.util.TextLine;

import org.apache.tools.ant.BuildException;

/**
 * Ant task, which allows to make the simple analysis of the source text file
 * regarding its delimited words. It could be used as simple way to find the
 * recurrent words in the subset of text data, which has a defined length, and
 * to determine the most long words in the whole text.
 */

public class WordsLengthAnalyzerTask extends BaseFileTask{

	/**
	 * Output report file (just one).
	 */
	private File reportFile;
	/**
	 * The minimal length of the word, which should be taken into account,
	 * while the report is created.
	 */
	private int minimalLength;
	
	public WordsLengthAnalyzerTask(){
		
	}
	
	public void execute() throws BuildException {
		validateAttributes();
		try{
			TextResourcesReadParam readParams=new TextResourcesReadParam("UTF-8","plain.conditional");
			Map<String,ReportUnit> resMap=new HashMap<String, ReportUnit>();
			File[] inputs=getInputFiles();
			for(File file:inputs){
				processFileData(file, resMap, readParams);
			}
			File parentDir=reportFile.getParentFile();
			if(!parentDir.exists()){
				parentDir.mkdirs();
			}
			printReport(resMap);
		}catch(BuildException ex){
			throw ex;
		}catch(Throwable ex){
			ex.printStackTrace();
			throw new BuildException(ex);
		}finally{
			clearInputStorage();
		}
	}
	/**
	 * Allows to store extracted data from all input text files into single 
	 * report file.
	 * 
	 * @param reportMap The map with the extracted report data
	 * @throws IOException If unable to write data into destination file
	 */
	private void printReport(Map<String,ReportUnit> reportMap) throws IOException{
		Collection<ReportUnit> reports=reportMap.values();
		ReportUnit[] reportsArray=new ReportUnit[reports.size()];
		reportsArray=reports.toArray(reportsArray);
		// Sorts by descending word length; words of equal length keep no defined order because the
		// HashMap order varies.
		Arrays.sort(reportsArray);
		
		PrintStream ps=null;
		try{
			ps=new PrintStream(reportFile, "UTF-8");
			ps.println(String.format("# %1$td %<tB %<tY at %<tT", new Date()));
			ps.println("# Text data analysis report");
			ps.println("# ");
			ps.println("# --------------------------------------------------------");
			ps.println("# Data format: ");
			ps.println("# word; word length; number of occurrencies; list of files");
			ps.println("# --------------------------------------------------------");
			
			for(ReportUnit unit:reportsArray){
				// Fields are separated by ';' without escaping, so a word containing ';' breaks
				// the column layout.
				ps.print(String.format("%1$s;%2$d;%3$d;",
						unit.getWord(),
						unit.getLength(),
						unit.getCount()
					));
				List<String> fileNames=unit.getFileNames();
				int length=fileNames.size();
				for(int i=0;i<length;i++){
					ps.print(fileNames.get(i));
					if(i<length-1){
						ps.print(", ");
					}
				}
				ps.println();
			}
			ps.flush();
		}finally{
			if(ps!=null){
				ps.close();
			}
		}
	}
	/**
	 * Get data from single file.
	 * @param file Source text file, which is a source of data extraction
	 * @param resMap Report data storage
	 * @param readParams Parameters to work with source data
	 */
	private void processFileData(File file,Map<String,ReportUnit> resMap,TextResourcesReadParam readParams){
		List<TextLine> resources=TextResourcesProcessor.readResources(file, readParams);
		String[] words;
		ReportUnit wordUnit;
		for(TextLine line : resources){
			// Each single whitespace character splits, so consecutive spaces yield empty strings;
			// these are counted as words when minimalLength is 0, the default.
			words=line.getValue().split("\\p{javaWhitespace}");
			for(String str : words){
				int length=str.length();
				// Words are compared as exact strings, so case and attached punctuation make
				// distinct entries.
				if(length>=minimalLength){
					wordUnit=resMap.get(str);
					if(wordUnit!=null){
						wordUnit.incrementCounter();
						// The file name is added on every occurrence, so a word repeated in one
						// file lists that file as many times as it occurs.
						wordUnit.addFileName(file.getName());
					}else{
						resMap.put(str, new ReportUnit(str,file.getName()));
					}
				}
			}
		}
	}
	
	protected void validateAttributes() throws BuildException {
		if(filesets.size()==0){
			throw new BuildException("You should specify at least one file to process.");
		}
		if(reportFile==null){
			throw new BuildException("Destination report file should be set!");
		}
	}
	
	public void setReportFile(File reportFile){
		this.reportFile=reportFile;
	}
	
	public void setMinimalLength(int minimalLength){
		this.minimalLength=minimalLength;
	}
	
	/**
	 * Allows to store data about single word in concrete report.
	 */
	class ReportUnit implements Comparable<ReportUnit>{
		
		private String word;
		
		private int count;
		
		private int length;
		/**
		 * Word could be found in multiple text files. We need to store this data
		 * about such files.
		 */
		private List<String> fileNames;

		ReportUnit(String word,String fileName){
			this.word=word;
			length=word.length();
			count=1;
			fileNames=new ArrayList<String>();
			addFileName(fileName);
		}
		
		public int compareTo(ReportUnit o){
			// Reversed subtraction puts longer words first; lengths are non-negative, so the
			// difference cannot overflow.
			return o.length-length;
		}
		
		String getWord(){
			return word;
		}
		
		List<String> getFileNames(){
			return fileNames;
		}
		void addFileName(String fileName){
			fileNames.add(fileName);
		}
		void incrementCounter(){
			count++;
		}
		int getCount(){
			return count;
		}
		int getLength(){
			return length;
		}
	}
}
