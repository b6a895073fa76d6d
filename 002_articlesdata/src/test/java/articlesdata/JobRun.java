package articlesdata;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.SequenceFile;
import org.apache.hadoop.io.Writable;
import org.apache.hadoop.mapreduce.ReduceContext;
import org.apache.hadoop.mapreduce.Reducer;
import org.apache.hadoop.mapreduce.lib.reduce.WrappedReducer;
import org.apache.hadoop.util.Tool;
import org.apache.hadoop.util.ToolRunner;

/**
 * Test helper: runs a Hadoop tool in the local job runner with its work files under tmp, writes
 * SequenceFile input, and runs a reducer on one key's values.
 */
public final class JobRun {

    /** Runs the tool, whose output folder must be tmp/out, and returns its part files' lines sorted. */
    public static List<String> tool(Tool tool, File tmp, String... args) throws Exception {
        List<String> all = new ArrayList<String>(Arrays.asList("-D", "hadoop.tmp.dir=" + tmp + "/hadoop",
                "-D", "mapreduce.jobtracker.staging.root.dir=" + tmp + "/staging"));
        all.addAll(Arrays.asList(args));
        assertEquals(0, ToolRunner.run(tool, all.toArray(new String[0])));
        List<String> lines = new ArrayList<String>();
        for (File part : new File(tmp, "out").listFiles((d, n) -> n.startsWith("part-")))
            lines.addAll(Files.readAllLines(part.toPath()));
        Collections.sort(lines);
        return lines;
    }

    /** Writes the pairs key, value, key, value, ... to file. */
    public static void seq(File file, Writable... kv) throws Exception {
        try (SequenceFile.Writer w = SequenceFile.createWriter(new Configuration(), SequenceFile.Writer.file(new Path(file.getPath())),
                SequenceFile.Writer.keyClass(kv[0].getClass()), SequenceFile.Writer.valueClass(kv[1].getClass()))) {
            for (int i = 0; i < kv.length; i += 2)
                w.append(kv[i], kv[i + 1]);
        }
    }

    /** Runs the reducer on the values of one key and returns what it wrote. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static <V> List<V> reduce(Reducer<LongWritable, V, LongWritable, V> reducer, List<V> values)
            throws Exception {
        List<V> out = new ArrayList<V>();
        boolean[] done = { false };
        ReduceContext ctx = (ReduceContext) Proxy.newProxyInstance(JobRun.class.getClassLoader(),
                new Class[] { ReduceContext.class }, (p, m, a) -> {
                    switch (m.getName()) {
                    case "nextKey":
                        return !done[0] && (done[0] = true);
                    case "getCurrentKey":
                        return new LongWritable(1);
                    case "getValues":
                        return values;
                    case "write":
                        out.add((V) a[1]);
                    }
                    return null;
                });
        reducer.run(new WrappedReducer().getReducerContext(ctx));
        return out;
    }
}
