/*
 * Converts a text file of comma-separated byte triples, grouped into blocks, into a binary file of
 * ints. extractDefinitions gathers data lines into blocks split at '#' lines, parseDefinitions
 * packs each line into one int, and writeData writes every block as its length followed by its
 * values with DataOutputStream. The number of blocks found must equal blocksCount, which defaults
 * to 3.
 */
package ng.tools.ant.taskdefs;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class ThreeBytesBlockParserTask extends Task{

	private File input;

	private File output;

	private int blocksCount=3;

	@Override
	public void execute() throws BuildException {
		validateAttributes();
		try{
			// Parent directories are created only when the output file does not exist yet.
			if(!output.exists()){
				output.getParentFile().mkdirs();
			}
			writeData(output, extractDefinitions(input));
		}catch(BuildException ex){
			throw ex;
		}catch(Throwable ex){
			throw new BuildException(ex);
		}
	}
	
	private void writeData(File output,int[][] data) throws Exception {
		DataOutputStream daos=null;
		try{
			daos=new DataOutputStream(new FileOutputStream(output)); 
			int size=0;
			for(int i=0;i<data.length;i++){
				size=data[i].length;
				// The count prefix lets a reader take each block as one int n and then n ints; a
				// block of two values takes 12 bytes.
				daos.writeInt(size);
				for(int j=0;j<size;j++){
					daos.writeInt(data[i][j]);
				}
			}
		}catch(Exception ex){
			throw new BuildException("Can't store data",ex);
		}finally{
			if(daos!=null){
				daos.close();
			}
		}
	}
	
	private int[][] extractDefinitions(File in) throws Exception {
		int[][] res=new int[blocksCount][];
		BufferedReader bis=null;
		ArrayList block=new ArrayList();
		try{
			bis=new BufferedReader(new FileReader(in));
			String line=null;
			int blockIndex=0;
			while((line=bis.readLine())!=null){
				// A '#' line closes a block only when lines are pending, so runs of comment lines
				// make no empty blocks; data after the last '#' line is never parsed.
				if(line.startsWith("#") && block.size()>0){
					res[blockIndex++]=parseDefinitions(block);
					System.out.println("Parsed block. Size: "+res[blockIndex-1].length);
					block.clear();
					System.out.println(line);
				}else if(line.startsWith("//") || line.startsWith("#") || line.length()==0){
					System.out.println(line);
				}else{
					block.add(line);
				}
			}
			// More blocks than blocksCount overflow res and end up as the wrapped "Can't extract
			// definitions" error instead.
			if(blockIndex!=blocksCount){
				throw new BuildException("Wrong blocks count in input data");
			}
		}catch(BuildException ex){
			throw ex;
		}catch(Exception ex){
			throw new BuildException("Can't extract definitions",ex);
		}finally{
			if(bis!=null){
				bis.close();
			}
		}
		return res; 
	}
	
	protected int[] parseDefinitions(ArrayList block) throws Exception {
		int size=block.size();
		int[] res=new int[size];
		StringTokenizer st=null;
		for(int i=0;i<size;i++){
			st=new StringTokenizer((String)block.get(i), ",");
			int value=0;
			for(int j=0;j<3;j++){
				switch(j){
					case 0:
						// Each token is masked to its low byte, so 256 becomes 0; "12, 34, 255"
						// gives 786432+8704+255 = 795391, and a line with fewer than three tokens
						// fails.
						value+=(Integer.parseInt(st.nextToken().trim()) & 0xFF) << 16;
						break;
					case 1:
						value+=(Integer.parseInt(st.nextToken().trim()) & 0xFF) << 8;
						break;
					case 2:
						value+=(Integer.parseInt(st.nextToken().trim()) & 0xFF);
						break;
				}
			}
			res[i]=value;
		}
		return res;
	}
	
	protected void validateAttributes() throws BuildException {
		if(input==null){
			throw new BuildException("You should specify input file to process.");
		}
		if(output==null){
			throw new BuildException("Destination file should be set.");
		}
	}
	
	public void setInput(File file){
		input=file;
	}

	public void setOutput(File out){
		output=out;
	}
	
	public void setBlocksCount(int blocksCount){
		this.blocksCount=blocksCount;
	}
	
	
}
