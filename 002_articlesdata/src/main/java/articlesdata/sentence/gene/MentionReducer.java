package articlesdata.sentence.gene;

import articlesdata.sentence.DistinctReducer;

/**
 * Writes each distinct gene mention of a sentence once, so it can also run as the combiner.
 */
public class MentionReducer extends DistinctReducer<GeneMention> {
}
