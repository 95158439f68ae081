package ng.tools.ant.taskdefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ng.tools.packager.Packager;
import ng.tools.packager.input.ConditionalInputSource;
import ng.tools.packager.input.FileInputSource;
import ng.tools.packager.input.InputSource;
import ng.tools.packager.input.PNGPaletteInputSource;
import ng.tools.packager.input.SequencedDataInputSource;
import ng.tools.packager.input.UTFFixedWidthStringInputSource;
import ng.tools.packager.input.UTFStringInputSource;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Task packs files and other resources into the bin format.
 * <br/>
 * Nested elements: <br/><br/>
 * <b>Sequence</b> - <i>sequence</i> tag <br/><br/>
 * <b>Utf text</b> - <i>utftext</i> tag <br/><br/>
 * <b>Fixed width utf text</b> - <i>utffixedwidthtext</i> tag <br/><br/>
 * <b>Palette</b> - <i>palette</i> tag <br/><br/>
 * <b>File</b> - <i>file</i> tag <br/><br/>
 */
public class ResourcesManagerTask extends Task {

    private List<InputSource> resources = new ArrayList<InputSource>();
    private File output;

    public void setOutput(File output) {
        this.output = output;
    }

    public InputSource createSequence() {
        SequencedDataInputSource res = new SequencedDataInputSource();
        resources.add(res);
        return res;
    }

    public UTFStringInputSource createUtfText() {
        UTFStringInputSource res = new UTFStringInputSource();
        resources.add(res);
        return res;
    }

    public UTFFixedWidthStringInputSource createUtfFixedWidthText() {
        UTFFixedWidthStringInputSource res = new UTFFixedWidthStringInputSource();
        resources.add(res);
        return res;
    }

    public PNGPaletteInputSource createPalette() {
        PNGPaletteInputSource res = new PNGPaletteInputSource();
        resources.add(res);
        return res;
    }

    public FileInputSource createFile() {
        FileInputSource res = new FileInputSource();
        resources.add(res);
        return res;
    }

    public void execute() throws BuildException {
        validateAttributes();

        try {
            if (!output.exists()) {
                output.getParentFile().mkdirs();
            }

            //copy resources list to the array and release resources list for avoiding duplicating
            List<InputSource> resToProcess = new ArrayList<InputSource>(resources.size());
            for (InputSource res : resources) {
                //check if resources should be packed
                if (res instanceof ConditionalInputSource) {
                    ConditionalInputSource input = (ConditionalInputSource) res;

                    // retrieves the condition properties' values from project
                    String ifValue = getProject().getProperty(input.getIf());
                    String unlessValue = getProject().getProperty(input.getUnless());

                    boolean shouldPack = input.checkCondition(ifValue, unlessValue);

                    if (shouldPack) {
                        // packaging resource
                        resToProcess.add(input);
                    }
                } else {
                    // unconditional resource is always packed
                    resToProcess.add(res);
                }
            }
            
            // removing resources, which should be packed
            resources.clear();
            
            // packaging
            Packager.packResources(output, resToProcess);
        } catch (BuildException ex) {
            ex.printStackTrace();
            // directly rethrow ants build exception
            throw ex;
        } catch (Throwable ex) {
            throw new BuildException(ex);
        }

        output = null;
        // The list becomes null after a run, so a second execute on the same instance fails with a
        // NullPointerException in validateAttributes.
        resources = null;
    }

    protected void validateAttributes() throws BuildException {
        // Each resource must report itself valid before anything is written.
        if (resources.size() == 0) {
            throw new BuildException("You should specify at least one resource to process.");
        }
        
        for (InputSource res : resources) {
            if (!res.isValid()) {
                throw new BuildException("One of provided resources is not valid. Resource: " + res);
            }
        }

        if (output == null) {
            throw new BuildException("Destination file must be set.");
        }
    }
}
