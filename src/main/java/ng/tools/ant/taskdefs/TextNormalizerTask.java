/*
 * Reads each input file through a normalizing reader that applies the character substitution map
 * loaded from charMap, then writes the resulting lines as raw UTF-8 text under the same file name
 * in outDir. execute checks the attributes first, registers the reader and writer with
 * TextResourcesProcessor, then reads and writes one input at a time. Input storage is cleared in
 * the finally block whether the run succeeds or fails.
 */
package ng.tools.ant.taskdefs;

import java.io.File;
import java.util.List;

import ng.tools.text.TextResourcesProcessor;
import ng.tools.text.TextResourcesReadParam;
import ng.tools.text.TextResourcesWriteParam;
import ng.tools.text.impl.NormalizingTextResourcesReader;
import ng.tools.text.impl.RawTextResourcesWriter;
import ng.tools.text.util.CharacterSubstitutionMap;
import ng.tools.text.util.TextLine;

import org.apache.tools.ant.BuildException;

/**
 * Simple ant task, which allow to perform characters substitution in the text
 * files for appropriate source resources text file(s).
 */
public class TextNormalizerTask extends BaseFileTask {

	private File outDir;
	
	private File charMap;
	
	public void execute() throws BuildException {
		validateAttributes();
		try{
			TextResourcesProcessor.registerReader(new NormalizingTextResourcesReader());
			TextResourcesProcessor.registerWriter(new RawTextResourcesWriter());
			
			TextResourcesReadParam readParams=new TextResourcesReadParam("UTF-8", "plain.raw.normalized");
			readParams.setCharMap(new CharacterSubstitutionMap(charMap));
			TextResourcesWriteParam writeParams=new TextResourcesWriteParam("plain.raw");
			writeParams.setEncoding("UTF-8");
			List<TextLine> res;
			boolean encoded;
			File[] inputs=getInputFiles();
			// Output takes only the input's bare name, so inputs with the same name from different
			// directories target the same output file.
			for(File inputFile : inputs){
				res=TextResourcesProcessor.readResources(inputFile, readParams);
				encoded=TextResourcesProcessor.writeResources(res, writeParams, new File(outDir, inputFile.getName()));
				// A false result, which the message ties to a missing writer, stops the loop;
				// files already written for earlier inputs stay in outDir.
				if(!encoded){
					throw new BuildException("Appropriate writer not found!");
				}
			}
		}catch(BuildException ex){
			// BuildException passes through unchanged so its message survives; any other throwable
			// is wrapped as the cause of a new BuildException.
			throw ex;
		}catch(Throwable ex){
			throw new BuildException(ex);
		}finally{
			clearInputStorage();
		}
	}

	protected void validateAttributes() throws BuildException {
		if(filesets.size()==0){
			throw new BuildException("You should specify at least one file to process.");
		}
		if(outDir==null){
			throw new BuildException("Destination directory should be set!");
		}
		if((!outDir.exists()) || (!outDir.isDirectory())){
			throw new BuildException("Output directory either doesn't exists or not a directory!");
		}
		if(charMap==null){
			throw new BuildException("Characters substitution map's file must be set!");
		}
	}
	
	public void setCharMap(File charMap){
		this.charMap=charMap;
	}
	
	public void setOutDir(File outDir){
		this.outDir=outDir;
	}
}
