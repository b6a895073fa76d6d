package articlesdata.sentence.species;

import articlesdata.sentence.DistinctReducer;

/**
 * Writes each distinct species mention of a sentence once, so it can also run as the combiner.
 */
public class SpeciesReducer extends DistinctReducer<SpeciesMention> {
}
