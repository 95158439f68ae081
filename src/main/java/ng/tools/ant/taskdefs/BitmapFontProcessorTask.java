/*
 * Reads a bitmap font from three separate inputs (map, definitions and bitmap) plus a delimiter,
 * runs it through a chain of configured transformers, and writes the result as three separate
 * outputs. The three nested elements must be added before execute, which validates them, builds
 * the chain, then reads, transforms and writes in that order. After a successful run all three
 * fields are reset to null, so the same task instance cannot run again without new nested
 * elements.
 */
package ng.tools.ant.taskdefs;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import ng.tools.ant.taskdefs.font.BitmapFontTransformers;
import ng.tools.font.BitmapFont;
import ng.tools.font.BitmapFontTransformationException;
import ng.tools.font.BitmapFontTransformerFactory;
import ng.tools.font.impl.BitmapFontTransformChain;
import ng.tools.font.io.BitmapFontIO;
import ng.tools.font.io.BitmapFontInputSource;
import ng.tools.font.io.impl.SeparatedBitmapFontFileOutputStream;
import ng.tools.font.io.impl.SeparatedBitmapFontInputSource;
import ng.tools.font.utils.SeparatedFontDefinitionsHolder;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Task processes BitmapFont. It reads the font from separated input
 * definitions, applies the configured transformers and writes the result
 * to separated output definitions.
 */
public class BitmapFontProcessorTask extends Task {
   private SeparatedFontDefinitionsHolder input;
   private BitmapFontTransformers transformers;
   private SeparatedFontDefinitionsHolder output;

   /**
    * Each call replaces the previous input, so only the last nested element of this kind is used.
    */
   public void addSeparatedInput(SeparatedFontDefinitionsHolder source) {
      this.input = source;
   }

   public void addSeparatedOutput(SeparatedFontDefinitionsHolder out) {
      this.output = out;
   }

   public void addTransformers(BitmapFontTransformers transf) {
      this.transformers = transf;
   }

   public void execute() throws BuildException {
      validateAttributes();

      try {
         List<BitmapFontTransformerFactory> tf = transformers.getTransformers();
         BitmapFontTransformChain chain = new BitmapFontTransformChain();

         // Transformers enter the chain in the order their factories are listed.
         for (BitmapFontTransformerFactory f : tf) {
            chain.addTransformer(f.getBitmapFontTransform());
         }

         BitmapFontInputSource inputSource = new SeparatedBitmapFontInputSource(
                 input.getMap().toURI(),
                 input.getDefs().toURI(),
                 input.getBitmap().toURI(),
                 input.getDelimiter());

         BitmapFont font = BitmapFontIO.read(inputSource);
         font.transform(chain);

         OutputStream out = new SeparatedBitmapFontFileOutputStream(
                 output.getMap(),
                 output.getDefs(),
                 output.getBitmap(),
                 output.getDelimiter());

         BitmapFontIO.write(font, "fbfd", out);

      } catch (BuildException ex) {
         // directly rethrow ants build exception
         throw ex;
      } catch (IOException ioex) {
         // I/O failures while reading or writing become a BuildException that carries the original
         // message and cause.
         throw new BuildException("Unable to store/read font data! Reason:\n" + ioex.getMessage(), ioex);
      } catch (BitmapFontTransformationException bex) {
         throw new BuildException("Unable to transform font! Reason:\n" + bex.getMessage() + " caused by: " + bex.getCause(), bex);
      }

      // Reached only on success; a thrown exception leaves the fields set.
      input = null;
      output = null;
      transformers = null;
   }

   /**
    * Transformers are checked first, so when nothing is configured the error names the
    * transformers.
    */
   protected void validateAttributes() throws BuildException {
      if (this.transformers == null)
         throw new BuildException("Transformers must be set.");
      if (this.input == null)
         throw new BuildException("Source must be set.");
      if (this.output == null)
         throw new BuildException("Destination must be set.");
   }
}
