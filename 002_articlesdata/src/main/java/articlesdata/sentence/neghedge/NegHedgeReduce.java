package articlesdata.sentence.neghedge;

import articlesdata.sentence.DistinctReducer;

/**
 * Writes each distinct span of a sentence once, so it can also run as the combiner.
 */
public class NegHedgeReduce extends DistinctReducer<NegHedgeSpan> {
}
