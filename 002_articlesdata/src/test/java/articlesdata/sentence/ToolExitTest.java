/*
 * Starts each Hadoop tool's main in a child JVM with no arguments and expects exit code 1, so a
 * failure inside the tool's run reaches the caller as a nonzero process status.
 */
package articlesdata.sentence;

import static org.junit.Assert.assertEquals;

import articlesdata.sentence.classifier.DistributedClassifier;
import articlesdata.sentence.disease.DistributedDiseaseTagger;
import articlesdata.sentence.gene.DistributedMentionRecognizer;
import articlesdata.sentence.neghedge.Hedge;
import articlesdata.sentence.neghedge.Negation;
import articlesdata.sentence.species.DistributedSpeciesTagger;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ToolExitTest {

    @Test
    public void eachToolExitsNonZeroWhenItsRunThrows() throws Exception {
        for (Class<?> tool : new Class<?>[] { DistributedClassifier.class, DistributedDiseaseTagger.class,
                DistributedMentionRecognizer.class, Hedge.class, Negation.class, DistributedSpeciesTagger.class }) {
            List<String> cmd = new ArrayList<String>();
            cmd.add(System.getProperty("java.home") + "/bin/java");
            // Passes this JVM's own flags, such as system properties, so the child runs with the
            // same settings.
            cmd.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
            // no arguments: the run throws on the missing cache URI
            cmd.addAll(List.of("-cp", System.getProperty("java.class.path"), tool.getName()));
            // Output is merged and discarded because only the exit code matters; the tool name
            // labels a failing assertion.
            Process run = new ProcessBuilder(cmd).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            assertEquals(tool.getName(), 1, run.waitFor());
        }
    }
}
