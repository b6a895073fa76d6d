package articlesdata.sentence.disease;

import articlesdata.sentence.DistinctReducer;

/**
 * Writes each distinct disease mention of a sentence once, so it can also run as the combiner.
 */
public class DiseaseTaggerReducer extends DistinctReducer<DiseaseMention> {
}
