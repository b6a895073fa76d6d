/*
 * Prepares BANNER test fixtures. train writes a six-sentence training set, its mention file and a
 * configuration pointing at them, then calls BANNER's trainer to produce model.bin next to the
 * configuration. mountUser unpacks the nlpdata resources from the jar that holds CRFTagger and
 * returns Hadoop generic options that make /user resolve to tmp/user, while all other paths stay
 * on the local disk. ROWS puts two of the training sentences in the database, so a job run on them
 * can find the trained names again.
 */
package articlesdata.sentence;

import banner.eval.BANNER;
import banner.tagging.CRFTagger;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.configuration.XMLConfiguration;

/**
 * Test helper: trains a small model with BANNER's own training code, and puts BANNER's lemmatiser
 * and tagger data where the jobs' fixed /user cache URIs point, mounted under tmp.
 */
public final class BannerModel {

    public static final String[] SENTENCES = { "Loss of BRCA1 raises the risk of breast cancer.",
            "Patients with diabetes showed low TP53 levels.", "The EGFR gene was mutated in lung cancer.",
            "We found no asthma in carriers of these variants.", "BRCA1 and EGFR were sequenced in diabetes.",
            "Women with breast cancer and TP53 loss." };

    /** Rows holding SENTENCES[0] and SENTENCES[4]. */
    public static final String ROWS = "insert into sentence (sentence_id, text) values"
            + " (720001, 'Loss of BRCA1 raises the risk of breast cancer.'),"
            + " (720002, 'BRCA1 and EGFR were sequenced in diabetes.')";

    /** Trains on SENTENCES with the given names marked; returns the configuration, next to model.bin. */
    public static File train(File dir, boolean posTagger, String... names) throws Exception {
        StringBuilder in = new StringBuilder(), eval = new StringBuilder();
        for (int i = 0; i < SENTENCES.length; i++) {
            String s = SENTENCES[i];
            // Each training line is an id S0, S1 and so on, followed by the sentence; the mention
            // lines use the same id.
            in.append("S" + i + " " + s + "\n");
            for (String name : names) {
                // Searching again from at + 1 finds every occurrence of a name in a sentence, and
                // each is written as its own mention line.
                for (int at = s.indexOf(name); at >= 0; at = s.indexOf(name, at + 1)) {
                    // Offsets count only non-space characters and the end is inclusive. For
                    // example, breast cancer in SENTENCES[0] starts at char 33 after 7 spaces, so
                    // start is 26, and its 12 letters give end 37.
                    int start = s.substring(0, at).replace(" ", "").length();
                    int end = start + name.replace(" ", "").length() - 1;
                    eval.append("S" + i + "|" + start + " " + end + "|" + name + "\n");
                }
            }
        }
        Files.write(new File(dir, "train.in").toPath(), in.toString().getBytes());
        Files.write(new File(dir, "GENE.eval").toPath(), eval.toString().getBytes());
        String d = dir + "/";
        File config = new File(dir, "config.xml");
        // Apart from the two nlpdata directories, every file the configuration names lies under
        // dir. The POS tagger entries are written only when posTagger is true.
        Files.write(config.toPath(), ("<banner-configuration><banner><eval>"
                + "<datasetName>banner.eval.dataset.BC2GMDataset</datasetName><dataset><sentenceFilename>" + d
                + "train.in</sentenceFilename><mentionTestFilename>" + d + "GENE.eval</mentionTestFilename></dataset>"
                + "<idInputFilename>" + d + "ids.txt</idInputFilename><rawInputFilename>" + d
                + "raw.txt</rawInputFilename><trainingInputFilename>" + d + "training.txt</trainingInputFilename>"
                + "<modelFilename>" + d + "model.bin</modelFilename><lemmatiserDataDirectory>nlpdata/lemmatiser"
                + "</lemmatiserDataDirectory>" + (posTagger ? "<posTaggerDataDirectory>nlpdata/tagger"
                + "</posTaggerDataDirectory><posTagger>dragon.nlp.tool.HeppleTagger</posTagger>" : "")
                + "<tokenizer>banner.tokenization.SimpleTokenizer</tokenizer><tagFormat>IOB</tagFormat>"
                + "<crfOrder>2</crfOrder><mentionTypes>Required</mentionTypes><sameTypeOverlapOption>Exception"
                + "</sameTypeOverlapOption><differentTypeOverlapOption>Exception</differentTypeOverlapOption>"
                + "</eval></banner></banner-configuration>").getBytes());
        BANNER.train(new XMLConfiguration(config), null);
        return config;
    }

    /** Returns args after generic options that mount tmp/user, now holding BANNER's data, as /user. */
    public static String[] mountUser(File tmp, String... args) throws Exception {
        File banner = new File(tmp, "user/modeluser/models/banner");
        File jarFile = new File(CRFTagger.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (ZipFile jar = new ZipFile(jarFile)) {
            for (ZipEntry e : Collections.list(jar.entries())) {
                if (e.getName().startsWith("nlpdata/") && !e.isDirectory()) {
                    // substring(8) strips the nlpdata/ prefix, so entries land directly under
                    // models/banner.
                    File f = new File(banner, e.getName().substring(8));
                    f.getParentFile().mkdirs();
                    Files.copy(jar.getInputStream(e), f.toPath());
                }
            }
        }
        tmp.setExecutable(true, false); // a public cache file's folders must be open to all
        // Makes viewfs the default file system, links /user to tmp/user and sends every other path
        // to the local file system. It also disables the file system cache so each run builds the
        // mount table anew.
        List<String> all = new ArrayList<String>(Arrays.asList("-D", "fs.defaultFS=viewfs://t/",
                "-D", "fs.viewfs.impl.disable.cache=true", "-D", "fs.viewfs.mounttable.t.linkFallback=file:///",
                "-D", "fs.viewfs.mounttable.t.link./user=" + new File(tmp, "user").toURI()));
        all.addAll(Arrays.asList(args));
        return all.toArray(new String[0]);
    }
}
