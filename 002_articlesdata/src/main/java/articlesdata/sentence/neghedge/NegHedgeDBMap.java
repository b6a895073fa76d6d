package articlesdata.sentence.neghedge;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.mapreduce.Mapper;

/**
 * Finds the cues of the cached cue list (one word or phrase per line, '#' starts a comment line)
 * in each sentence, case-insensitively and as whole words, and emits one span per occurrence keyed
 * by sentence_id. The scope of a cue runs to the next clause break (. ; : ,) or the sentence end.
 */
public class NegHedgeDBMap extends Mapper<LongWritable, SentenceEntry, LongWritable, NegHedgeSpan> {

    private static final Pattern CLAUSE_BREAK = Pattern.compile("[.;:,]");

    private final List<Pattern> cues = new ArrayList<Pattern>();
    private final LongWritable outKey = new LongWritable();

    @Override
    protected void setup(Context context) throws IOException, InterruptedException {
        Path[] cachePathArray = DistributedCache.getLocalCacheFiles(context.getConfiguration());
        for (String line : Files.readAllLines(Paths.get(cachePathArray[0].toUri().getPath()), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                cues.add(Pattern.compile("(?<!\\w)" + Pattern.quote(line) + "(?!\\w)",
                        Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE));
            }
        }
    }

    @Override
    protected void map(LongWritable key, SentenceEntry value, Context context)
            throws IOException, InterruptedException {
        String text = value.getText();
        if (text == null) {
            return;
        }
        outKey.set(value.getSentenceId());
        for (Pattern cue : cues) {
            Matcher m = cue.matcher(text);
            while (m.find()) {
                Matcher brk = CLAUSE_BREAK.matcher(text);
                int scopeEnd = brk.find(m.end()) ? brk.start() : text.length();
                context.write(outKey, new NegHedgeSpan(m.group(), m.start(), m.end(), scopeEnd));
            }
        }
    }
}
