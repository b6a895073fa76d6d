package edu.raldalor.elsevier.authoranalysis;

import articlesdata.database.ArticlesDataDBConnection;

import edu.raldalor.elsevier.misc.AuthorOrgnizationSample;
import edu.raldalor.elsevier.misc.AuthorOrgnizationSample.AuthorInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The per-year organization summary of one author, as AuthorOrgnizationSample computes it.
 */
public class TimeSlice {

	private AuthorOrgnizationSample sample;
	private ArticlesDataDBConnection databaseConnection;

	public TimeSlice() throws ClassNotFoundException, SQLException {
		sample = new AuthorOrgnizationSample();
		databaseConnection = ArticlesDataDBConnection.getInstance();
	}

	/**
	 * One entity per year of the author's papers, ordered by year. An author without any paper
	 * mapped to exactly one article gets none.
	 */
	public List<TimeSliceEntity> getAuthorInfoAll(String authorityId) throws SQLException {
		List<TimeSliceEntity> entities = new ArrayList<TimeSliceEntity>();
		for (AuthorInfo info : sample.summaryByYear(sample.getAuthorInfo(authorityId))) {
			if (info == null)
				continue;
			TimeSliceEntity entity = new TimeSliceEntity();
			entity.authorityId = info.getAuthorityId();
			entity.year = info.getYear();
			entity.orgSame = info.getOrgSame();
			entity.orgDiff = info.getOrgDiff();
			entities.add(entity);
		}
		return entities;
	}

	public void closeAllStuff() throws SQLException {
		databaseConnection.close();
	}
}
