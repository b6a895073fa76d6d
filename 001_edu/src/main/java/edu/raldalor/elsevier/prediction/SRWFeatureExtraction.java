/*
 * Computes features that compare two authors of a coauthorship edge, or describe one author, by
 * drawing on an author-disambiguation service, a citation network, a Medline index, a citation
 * text index and a coauthor database. Most queries are limited to the window held in the startYear
 * and endYear fields. The two extraction entry points rebuild the collaboration graph, overwrite
 * endYear and create the InterDisipline helper before any feature runs; the TF-IDF cosine features
 * need that helper. extractFeatures writes one CSV row of numeric features per training edge,
 * while extractRandomWalkFeatures writes root-to-author pairs labelled pos or neg by whether they
 * coauthor inside a later window. closeAllStuff releases the opened services once extraction has
 * finished.
 */
package edu.raldalor.elsevier.prediction;

import articlesdata.article.ArticleService;
import articlesdata.article.Author;
import articlesdata.article.Citation;
import articlesdata.article.Organization;

import edu.raldalor.elsevier.CitationArticleComparison;
import edu.raldalor.elsevier.CitationNetworkService;
import edu.raldalor.elsevier.authoranalysis.InterDisipline;
import edu.raldalor.elsevier.indexer.ElsevierCitationIndexAccess;
import edu.raldalor.elsevier.indexer.ElsevierCitationIndexer;
import edu.raldalor.elsevier.namedisambiguation.AuthorDSBService;

import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.lucene.queryParser.ParseException;

import garledor.MedlineSearcher;
import garledor.PMArticle;

/**
 * Holds open service handles plus mutable window state, so one instance serves one extraction run
 * at a time; feature methods read startYear and endYear when they are called, not when the
 * instance is built.
 */
public class SRWFeatureExtraction {

  /**
   * Filled by extractFeatures from the graph or supplied through the setter;
   * getPMIDByAuthorityIdInTraingEdges iterates it, so it must be set before that call.
   */
  private List<AuthorshipEdge> trainingEdges;

  private MedlineSearcher medlineSearcher;

  /**
   * Replaced with a fresh graph at the start of each extraction method.
   */
  private SRWCollaborationGraph graph;

  private AuthorDSBService authorDSBService;

  /**
   * Only assigned by the two extraction methods or the setter; getInciteTFIDF and
   * getCosineOfFullText dereference it, so one of these must run first.
   */
  private InterDisipline interDisipline;

  private CitationNetworkService citationNetworkServcie;

  private ArticleService articleService;

  private ElsevierCitationIndexAccess citationIndexAccess;

  /**
   * Constructed with the endYear passed to the constructor, not with any later value of the
   * endYear field.
   */
  private CoauthorJDBC coauthorJDBC;

  /**
   * Default end-year for training
   */
  public static int DEAULT_YEAR_CUTOFF = 2005;

  /**
   * End of year for training
   */
  private int endYear = -1;

  /**
   * Stays -1 unless setStartYear is called, and is passed unchanged as the lower bound of every
   * windowed query.
   */
  private int startYear = -1;

  /**
   * Opens all service handles except InterDisipline, which needs a cutoff year that the extraction
   * methods compute later.
   */
  public SRWFeatureExtraction(int endYear) throws ClassNotFoundException, SQLException,
      IOException {
    this.medlineSearcher = new MedlineSearcher(MedlineSearcher.defaultMedlineIndexPath);
    this.authorDSBService = new AuthorDSBService();
    this.citationNetworkServcie = new CitationNetworkService();
    this.citationIndexAccess = new ElsevierCitationIndexAccess(ElsevierCitationIndexer.CITATION_TEXT_FIELD);
    this.articleService = new ArticleService();

    this.coauthorJDBC = new CoauthorJDBC(endYear);
    this.endYear = endYear;
  }

  /**
   * Get the number of publications that have been published before the endYear
   * 
   * @param authorityId
   * @return
   * @throws SQLException
   */
  public int getNumOfArticlesPublishedBeforeYear(String authorityId)
      throws SQLException {
    // Counts the list entries the service returns, so the result is whatever that list holds,
    // duplicates included.
    return this.authorDSBService.getPmidsBetweenYearsByAuthorityId(authorityId,
        this.startYear, this.endYear).size();
  }

  /**
   * GEt ^year span^ of given author before endYear
   * 
   * @param authorityId
   * @return
   * @throws SQLException
   */
  public int getYearSpanOfAuthorBeforeYear(String authorityId)
      throws SQLException {
    List<Long> pmids = this.authorDSBService.getPmidsBetweenYearsByAuthorityId(
        authorityId, this.startYear, this.endYear);
    // min starts at endYear and max at 0, so with no PMIDs the loop never runs and the result is 1
    // - endYear; for papers from 2001 and 2003 the span is 2003 - 2001 + 1 = 3.
    int min = this.endYear;
    int max = 0;
    for (long pmid : pmids) {
      int year = this.citationNetworkServcie.getYearByPMID(pmid);
      if (year < min) {
        min = year;
      }

      if (year > max) {
        max = year;
      }
    }

    return max - min + 1;
  }

  /**
   * Get author`s recency to target year
   * 
   * @param authorityId
   * @return
   * @throws SQLException
   */
  public float getRecency(String authorityId) throws SQLException {
    List<Long> pmids = this.authorDSBService.getPmidsBetweenYearsByAuthorityId(
        authorityId, this.startYear, this.endYear);
    if (pmids.size() == 0) {
      return 0.0f;
    }
    // The sum starts at 1 for any author with papers, and each paper adds the reciprocal of its
    // age; with endYear 2005 and papers from 2003 and 2004 the result is 1 + 1/2 + 1/1 = 2.5.
    float recency = 1;
    for (long pmid : pmids) {
      int year = this.citationNetworkServcie.getYearByPMID(pmid);
      recency += (1.0f) / (this.endYear - year);
    }

    return recency;
  }

  /**
   * Get percentage of publications that the given author is the senior author.
   * 
   * @param authorityId
   * @return
   * @throws SQLException
   */
  public float getPosition(String authorityId) throws SQLException {
    List<Long> pmids = this.authorDSBService.getPmidsBetweenYearsByAuthorityId(
        authorityId, this.startYear, this.endYear);
    float senior = 0.0f;
    if (pmids.size() == 0) {
      return senior;
    }

    for (long pmid : pmids) {
      // Counts papers where this author is flagged as corresponding author; a missing author
      // record adds nothing but still counts in the divisor, so 1 flagged out of 4 papers gives
      // 0.25.
      Author src = this.coauthorJDBC.getAuthorByAuthorityIdAndPMID(authorityId,
          pmid);
      if (src != null && src.isCorrespondingAuthor()) {
        senior++;
      }
    }
    return senior / pmids.size();
  }

  /**
   * Get frequency of collaboration.
   * 
   * @param coauthorship
   * @return
   */
  public float getFrequencyOfCoauthorship(AuthorshipEdge coauthorship) {
    // small starts at 2012, so years after 2012 never lower it; the rate is shared papers per year
    // of span, e.g. papers in 2001, 2001 and 2004 give 3 / (2004 - 2001 + 1) = 0.75.
    int small = 2012;
    int large = 0;

    for (PublicationAttribute pub : coauthorship.publications) {
      if (pub.year <= small) {
        small = pub.year;
      }

      if (pub.year > large) {
        large = pub.year;
      }
    }
    float freq = coauthorship.publications.size() * (1.0f)
        / (large - small + 1);
    System.out.println("pubsize:" + coauthorship.publications.size()
        + ", endYear:" + large + ", startYear:" + small + ", freq=" + freq);
    return freq;
  }

  /**
   * Get the cosine similarity of MESH between src and dest for given coauthor
   * ship.
   * 
   * @param coauthorship
   * @return
   * @throws ParseException
   * @throws IOException
   * @throws SQLException
   */
  public float getCosineOfMesh(AuthorshipEdge coauthorship)
      throws ParseException, IOException, SQLException {

    // Copying into sets removes repeated PMIDs, so each article is looked up in the Medline index
    // only once.
    Set<Long> srcPmids = new HashSet<Long>(
        this.authorDSBService.getPmidsBetweenYearsByAuthorityId(
            coauthorship.src, this.startYear, this.endYear));
    Set<Long> destPmids = new HashSet<Long>(
        this.authorDSBService.getPmidsBetweenYearsByAuthorityId(
            coauthorship.dest, this.startYear, this.endYear));

    Set<String> srcMesh = getMeshByPmids(srcPmids);

    Set<String> destMesh = getMeshByPmids(destPmids);

    // Sizes are taken before retainAll because retainAll shrinks srcMesh in place to the shared
    // terms.
    int srcSize = srcMesh.size();
    int destSize = destMesh.size();
    if (srcSize == 0 || destSize == 0) {
      return 0.0f;
    }

    srcMesh.retainAll(destMesh);
    int overlap = srcMesh.size();

    // Example: 3 shared terms with 4 and 9 terms give 3 / sqrt(4 * 9) = 0.5.
    float cosine = overlap * (1.0f) / (float) Math.sqrt(srcSize * destSize);
    System.out.println("overlap:" + overlap + "\tsrc::" + coauthorship.src
        + ":" + srcSize + "\tdest::" + coauthorship.dest + ":" + destSize
        + "\tcos:" + cosine);

    return cosine;
  }

  /**
   * Counts coauthors the two authors share within the window, leaving out the partner itself.
   */
  public int getNumOfCommonFriends(AuthorshipEdge coauthorship)
      throws SQLException {
    List<String> srcCo = this.authorDSBService
        .getCoAuthorsByAuthorityIdBetweenYears(coauthorship.src,
            this.startYear, this.endYear);
    List<String> destCo = this.authorDSBService
        .getCoAuthorsByAuthorityIdBetweenYears(coauthorship.dest,
            this.startYear, this.endYear);
    Set<String> srcSet = new HashSet<String>();
    srcSet.addAll(srcCo);

    Set<String> destSet = new HashSet<String>();
    destSet.addAll(destCo);

    int common = 0;

    // Loops over the raw list, so a name that occurs twice in srcCo is counted twice; the partner
    // is skipped by a case-insensitive match, while destSet.contains matches case-sensitively.
    for (String author : srcCo) {
      if (!author.equalsIgnoreCase(coauthorship.dest) && destSet.contains(author)) {
        common++;
      }
    }
    return common;
  }

  /**
   * Get tfidf for inciting
   * 
   * @param authorId
   * @return
   * @throws SQLException
   * @throws ParseException
   * @throws IOException
   */
  public Map<String, Float> getInciteTFIDF(String authorId)
      throws SQLException, ParseException, IOException {
    // Gathers the PMIDs of papers that cite this author's papers inside the window, as input to a
    // TF-IDF vector.
    List<Long> srcPMIDs = this.authorDSBService
        .getPmidsBetweenYearsByAuthorityId(authorId, this.startYear,
            this.endYear);

    List<Long> incites = new ArrayList<Long>();
    for (long pmid : srcPMIDs) {
      List<Integer> articleIds = this.citationNetworkServcie
          .getArticleIdByPMID(pmid);
      // Only PMIDs that map to exactly one article id are followed; PMIDs with no id or several
      // ids add nothing.
      if (articleIds.size() == 1) {
        // Citing PMIDs go into a list, so a paper that cites several of the author's papers is
        // added once for each.
        incites.addAll(this.citationNetworkServcie
            .getIncitePMIDForArticleIdBetweenYear(articleIds.get(0),
                this.startYear, this.endYear));
      }
    }

    return this.interDisipline
        .getTFIDFForPMIDs(incites);
  }

  /**
   * Get inciting citation similarity for given coauthors.
   * 
   * @param coauthorship
   * @return
   * @throws SQLException
   * @throws ParseException
   * @throws IOException
   */
  public float getInciteCosine(AuthorshipEdge coauthorship)
      throws SQLException, ParseException, IOException {

    // Requires interDisipline to be set, since getInciteTFIDF calls it for both authors.
    Map<String, Float> src = getInciteTFIDF(coauthorship.src);
    Map<String, Float> dest = getInciteTFIDF(coauthorship.dest);
    return (float) InterDisipline.getCosine(src, dest);
  }

  /**
   * Same as getInciteCosine but compares the authors' reference lists instead of the papers that
   * cite them.
   */
  public float getOutciteCosine(AuthorshipEdge coauthorship)
      throws SQLException, ParseException, IOException {
    Map<String, Float> src = this.getOutsiteTFIDF(coauthorship.src);
    Map<String, Float> dest = this.getOutsiteTFIDF(coauthorship.dest);
    return (float) InterDisipline.getCosine(src, dest);
  }

  /**
   * Get tfidf for outsite citation.
   * 
   * @param authorId
   * @return
   * @throws SQLException
   * @throws ParseException
   * @throws IOException
   */
  public Map<String, Float> getOutsiteTFIDF(String authorId)
      throws SQLException, ParseException, IOException {

    // Builds the TF-IDF vector from the references the author's papers make, using the same
    // one-article-per-PMID rule as getInciteTFIDF.
    List<Long> pmids = this.authorDSBService
        .getPmidsBetweenYearsByAuthorityId(authorId, this.startYear,
            this.endYear);
    List<Long> citationIds = new ArrayList<Long>();
    for (long pmid : pmids) {
      List<Integer> articleIds = this.citationNetworkServcie
          .getArticleIdByPMID(pmid);
      if (articleIds.size() == 1) {
        List<Citation> citations = this.articleService
            .getCitationListByArticleId(articleIds.get(0));
        for (Citation c : citations) {
          // Citation ids are kept in a list, so a reference cited by several of the author's
          // papers contributes several times.
          citationIds.add(c.getCitationId());
        }
      }
    }

    return this.citationIndexAccess
        .getTFIDFForCitationList(citationIds);
  }

  /**
   * Get cumulated recency of the publications coauthored by the given pair.
   * 
   * @param edge
   * @return
   * @throws SQLException
   */
  public float getCumulatedRecency(AuthorshipEdge edge) throws SQLException {
    // Each shared paper adds 1 / (endYear - year + 1), so a paper from endYear adds 1 and older
    // papers add less; with endYear 2005 and papers from 2005 and 2003 the total is 1 + 1/3, about
    // 1.33.
    List<PublicationAttribute> pubList = this.coauthorJDBC
        .getPublicationForAuthorPair(edge, this.startYear, this.endYear);
    float recency = 0.0f;
    int offset;
    for (PublicationAttribute pubAttr : pubList) {
      offset = this.endYear - pubAttr.year + 1;
      recency += 1.0f / offset;
    }

    return recency;
  }

  /**
   * Count the coauthored papers where neither author is the corresponding
   * author, normalized by the square root of the number of coauthored papers.
   * 
   * @param edge
   * @return
   * @throws SQLException
   */
  public float getAuthorPositionSimilarity(AuthorshipEdge edge)
      throws SQLException {
    List<PublicationAttribute> pubList = this.coauthorJDBC
        .getPublicationForAuthorPair(edge, this.startYear, this.endYear);
    int positionSim = 0;
    // With no shared papers the int 0 is returned as 0.0f, which also avoids dividing by sqrt(0).
    if (pubList.size() == 0) {
      return positionSim;
    }

    for (PublicationAttribute pub : pubList) {
      Author src = this.coauthorJDBC.getAuthorByAuthorityIdAndPMID(edge.src,
          pub.pmid);
      Author dest = this.coauthorJDBC.getAuthorByAuthorityIdAndPMID(edge.dest,
          pub.pmid);

      // Papers missing either author record are skipped but still count in the sqrt divisor.
      if (src == null || dest == null) {
        continue;
      }

      if (!src.isCorrespondingAuthor() && !dest.isCorrespondingAuthor()) {
        positionSim++;
      }
    }
    // Dividing by the square root rather than the count favours pairs with many papers; 2
    // qualifying papers out of 4 give 2 / 2 = 1.0.
    return positionSim * (1.0f) / (float) Math.sqrt(pubList.size());
  }

  /**
   * For all coauthored papers in the training graph who are from the same
   * institute.
   * 
   * @param edge
   * @return
   * @throws SQLException
   */
  public float getInstituteSimilarity(AuthorshipEdge edge) throws SQLException {
    List<PublicationAttribute> pubList = this.coauthorJDBC
        .getPublicationForAuthorPair(edge, this.startYear, this.endYear);
    int instSame = 0;
    if (pubList.size() == 0) {
      return instSame;
    }

    for (PublicationAttribute pub : pubList) {
      Author src = this.coauthorJDBC.getAuthorByAuthorityIdAndPMID(edge.src,
          pub.pmid);
      Author dest = this.coauthorJDBC.getAuthorByAuthorityIdAndPMID(edge.dest,
          pub.pmid);
      if (src == null || dest == null) {
        continue;
      }

      List<Organization> srcOrgs = src.getOrganizations();
      List<Organization> destOrgs = dest.getOrganizations();

      // Reset for each paper, so a match on one paper never carries over to the next.
      boolean isEqual = false;

      // check if one organization from src and one organization from dest are
      // same.
      for (Organization srcOrg : srcOrgs) {
        for (Organization destOrg : destOrgs) {
          // Names are compared with CitationArticleComparison.isTitleEqual rather than
          // String.equals; the breaks stop at the first matching pair, so one match per paper is
          // enough.
          isEqual = CitationArticleComparison.isTitleEqual(srcOrg.getName(),
              destOrg.getName());
          if (isEqual) {
            break;
          }
        }

        if (isEqual) {
          break;
        }
      }

      if (isEqual) {
        instSame++;
      }
    }

    // Uses the same square-root normalisation as getAuthorPositionSimilarity, e.g. 3 matching
    // papers out of 9 give 3 / 3 = 1.0.
    return instSame * (1.0f) / (float) Math.sqrt(pubList.size());
  }

  /**
   * Get salton similarity for given edges.
   * 
   * @param edge
   * @return
   * @throws SQLException
   */
  public float getSalton(AuthorshipEdge edge) throws SQLException {
    List<Long> srcPMIDs = this.authorDSBService
        .getPmidsBetweenYearsByAuthorityId(edge.src, this.startYear,
            this.endYear);
    List<Long> destPMIDs = this.authorDSBService
        .getPmidsBetweenYearsByAuthorityId(edge.dest, this.startYear,
            this.endYear);
    int common = 0;
    float salton = 0.0f;
    if (srcPMIDs.size() == 0 || destPMIDs.size() == 0) {
      return salton;
    }
    // The nested loop compares every pair of PMIDs, costing size times size, and a PMID repeated
    // in either list is counted once per repeat.
    for (long srcPMID : srcPMIDs) {
      for (long destPMID : destPMIDs) {
        if (srcPMID == destPMID) {
          common++;
        }
      }
    }

    // Shared papers divided by the geometric mean of the two paper counts; 2 shared with 4 and 4
    // papers gives 2 / sqrt(16) = 0.5.
    salton = common * (1.0f) / (float) Math.sqrt(srcPMIDs.size()
        * destPMIDs.size());

    return salton;
  }

  /**
   * Get Geographic distance.
   * 
   * @param coauthorship
   * @return
   */
  public int getGeoDistance(AuthorshipEdge coauthorship) {
    return -1;
  }

  public int getInstitutionalTierDifference() {
    return -1;
  }

  /**
   * Get number of authors have coauthored with specified author.
   * 
   * @param authorityId
   * @return
   * @throws SQLException
   */
  public int getNumOfCoauthors(String authorityId) throws SQLException {
    // The count is the size of the returned list, so it depends on whether the service lists each
    // coauthor once.
    int num = this.authorDSBService.getCoAuthorsByAuthorityIdBetweenYears(
        authorityId, this.startYear, this.endYear).size();
    System.out.println("Num of coauthor of " + authorityId + "before "
        + this.endYear + ":\t" + num);
    return num;
  }

  /**
   * Get cosine similarity for full text.
   * 
   * @param coauthorship
   * @return
   * @throws SQLException
   * @throws ParseException
   * @throws IOException
   */
  public float getCosineOfFullText(AuthorshipEdge coauthorship)
      throws SQLException, ParseException, IOException {
    System.out.println("Getting cosine for " + coauthorship.src + ", "
        + coauthorship.dest);
    System.out.println("Src author: " + coauthorship.src);
    // Unlike the other pair features, no year arguments are passed here; the window comes from the
    // endYear the InterDisipline instance was built with.
    Map<String, Float> srcTFIDFMap = this.interDisipline
        .getTFIDFForAuthor(coauthorship.src);
    System.out.println("Dest author: " + coauthorship.dest);
    Map<String, Float> destTFIDFMap = this.interDisipline
        .getTFIDFForAuthor(coauthorship.dest);

    return (float) InterDisipline.getCosine(srcTFIDFMap, destTFIDFMap);
  }

  public Set<Long> getPMIDByAuthorityIdInTraingEdges(String authorityId) {
    Set<Long> pmidSet = new HashSet<Long>();
    // A case-insensitive match on either end selects edges touching this author, and the set keeps
    // a PMID shared by several such edges only once.
    for (AuthorshipEdge authorship : this.trainingEdges) {
      // Only get the papers for current authorID
      if (!authorship.src.equalsIgnoreCase(authorityId)
          && !authorship.dest.equalsIgnoreCase(authorityId)) {
        continue;
      }

      for (PublicationAttribute pub : authorship.publications) {
        pmidSet.add(pub.pmid);
      }
    }

    return pmidSet;
  }

  public Set<String> getMeshByPmids(Set<Long> pmids) throws ParseException,
  IOException {
    Set<String> meshs = new HashSet<String>();
    for (long pmid : pmids) {
      // Each PMID costs one index lookup; the MeSH string is parsed into terms and merged into one
      // set, so a term shared by many papers counts once.
      PMArticle pmarticle = this.medlineSearcher.getPMArticleByPMID(pmid, false);
      String meshStr = pmarticle.getMeshs();
      meshs.addAll(MedlineSearcher.parseMeshs(meshStr));
    }

    return meshs;
  }

  /**
   * Get clustering coefficient.
   * 
   * @param authorityId
   * @return
   * @throws SQLException
   */
  public float getClusteringCoef(String authorityId) throws SQLException {
    // Delegates entirely to the service, passing the current window bounds.
    return this.authorDSBService
        .getClusteringCoefByAuthorityIdBetweenYears(authorityId,
            this.startYear, this.endYear);
  }

  /**
   * Extract all features for all authors who can reach the source node at
   * specified maximum distance and put these predictions to csv file.
   * 
   * @param authorityId
   *          source node.
   * @param hop
   *          max distance to radiate
   * @param save
   *          file to save the prediction data
   * @throws ClassNotFoundException
   * @throws SQLException
   * @throws IOException
   * @throws ParseException
   */
  public void extractFeatures(String authorityId, int hop, String save)
      throws ClassNotFoundException, SQLException, IOException, ParseException {
    System.out.println("Extracting features ...");
    this.graph = new SRWCollaborationGraph();

    // endYear is replaced by the year the graph returns for the 0.80 percentile of this author, so
    // the constructor's value no longer limits the feature queries below.
    this.endYear = this.graph.findYearByPercentile(authorityId, 0.80f);
    System.out.println("Median year =" + this.endYear);
    // InterDisipline is built for the new cutoff before the graph is expanded and split, so every
    // feature below uses the same year.
    this.interDisipline = new InterDisipline(this.endYear);
    // Expands from the author up to hop steps; the training and testing split then cuts at the
    // same endYear, and only the training edges get features.
    this.graph.BFSRadiator(authorityId, hop, this.endYear, -1);
    this.graph.generateTrainingAndTestingGraph(this.endYear);
    this.trainingEdges = this.graph.getTrainingEdges();
    // The writer is closed in the finally block, so a feature query that throws still releases the
    // file.
    FileWriter writer = new FileWriter(save);
    int i = 0;
    int size = this.trainingEdges.size();
    try {
      // The header's column order must match the append order in the loop, which writes nine
      // values per row.
      writer.append(
          "src,dest,src_pub,dest_pub,collab_freq,mesh_cos,common_friends,src_coauthor,dest_coauthor").append("\n");
      for (AuthorshipEdge edge : this.trainingEdges) {
        writer.append(edge.src).append(",").append(edge.dest).append(",");
        writer.append(String.valueOf(getNumOfArticlesPublishedBeforeYear(edge.src))).append(
            ",");
        writer.append(String.valueOf(getNumOfArticlesPublishedBeforeYear(edge.dest))).append(
            ",");
        writer.append(String.valueOf(getFrequencyOfCoauthorship(edge))).append(",");
        writer.append(String.valueOf(getCosineOfMesh(edge))).append(",");
        writer.append(String.valueOf(getNumOfCommonFriends(edge))).append(",");
        writer.append(String.valueOf(getNumOfCoauthors(edge.src))).append(",");
        writer.append(String.valueOf(getNumOfCoauthors(edge.dest)));
        writer.append("\n");
        i++;
        // Progress is printed every 100 edges, e.g. at 100/2350 and 200/2350.
        if (i % 100 == 0) {
          System.out.println(i + "/" + size + " edge features have been processed.");
        }
      }
    } finally {
      writer.close();
    }

    System.out.println("Finish extracting features .");
  }



  public void extractRandomWalkFeatures(String root, int hop, int start, int end, String save) throws ClassNotFoundException, SQLException, IOException, ParseException {
    System.out.println("Extracting features for random walk ...");
    this.graph = new SRWCollaborationGraph();
    // The start of the prediction window becomes the cutoff, so the training graph and the
    // InterDisipline vectors only reflect data before start.
    this.endYear = start;
    this.interDisipline = new InterDisipline(this.endYear);
    Set<AuthorshipEdge> trainingGraph = this.graph.BFSRadiator(root, hop, -1, start);
    // Authors who coauthor with root between start and end decide which candidate pairs are
    // labelled positive.
    List<String> newCos = this.authorDSBService.getCoAuthorsByAuthorityIdBetweenYears(root, start, end);
    Set<AuthorshipEdge> posSet = new HashSet<AuthorshipEdge>();
    Set<AuthorshipEdge> negSet = new HashSet<AuthorshipEdge>();

    for (AuthorshipEdge edge : trainingGraph) {
      // Candidate pairs always begin at root; both are built before the skip check, but only edges
      // not touching root are used.
      AuthorshipEdge toSrc = new AuthorshipEdge(root, edge.src);
      AuthorshipEdge toDest = new AuthorshipEdge(root, edge.dest);

      // Edges incident to root are skipped, so candidates are authors reached through other edges
      // of the subgraph.
      if (edge.src.equalsIgnoreCase(root) || edge.dest.equalsIgnoreCase(root)) {
        continue;
      }

      // List.contains matches exactly, so a case difference from newCos yields neg even though the
      // root test above ignores case.
      if (newCos.contains(edge.src)) {
        posSet.add(toSrc);
      } else {
        negSet.add(toSrc);
      }

      if (newCos.contains(edge.dest)) {
        posSet.add(toDest);
      } else {
        negSet.add(toDest);
      }
    }
    // posSet counts candidates that turned into new coauthors, which may be fewer than
    // newCos.size() when some new coauthors lie outside the subgraph.
    System.out.println("Size of new edges after " + start + ": "
        + newCos.size() + ", and " + posSet.size() + " of them is in the"
        + " subgraph before " + start + " . Size of negs: " + negSet.size());

    FileWriter writer = new FileWriter(save);
    // The three-column header matches writeFeatures, which writes only the pair and its label; all
    // positive rows come before all negative rows.
    writer.append("src,dest,connect").append("\n");
    writeFeatures(posSet, "pos", writer);
    writeFeatures(negSet, "neg", writer);
    writer.close();
  }

  /**
   * Writes one row per edge with its src, dest and class label and computes no feature values.
   */
  private void writeFeatures(Set<AuthorshipEdge> set, String cls, FileWriter writer) throws IOException, SQLException, ParseException {
    for (AuthorshipEdge edge : set) {
      writer.append(edge.src).append(",").append(edge.dest).append(",");
      writer.append(cls).append("\n");
    }
  }

  public List<AuthorshipEdge> getTrainingEdges() {
    return this.trainingEdges;
  }

  public void setTrainingEdges(List<AuthorshipEdge> trainingEdges) {
    this.trainingEdges = trainingEdges;
  }

  public int getEndYear() {
    return this.endYear;
  }

  public void setEndYear(int yearCutoff) {
    this.endYear = yearCutoff;
  }

  public int getStartYear() {
    return startYear;
  }

  public void setStartYear(int startYear) {
    this.startYear = startYear;
  }

  public InterDisipline getInterDisipline() {
    return this.interDisipline;
  }

  public void setInterDisipline(InterDisipline interDisipline) {
    this.interDisipline = interDisipline;
  }

  /**
   * Each handle is closed only if it is non-null, so the method can run after a partly failed
   * construction.
   */
  public void closeAllStuff() throws SQLException, IOException {
    if (this.authorDSBService != null) {
      this.authorDSBService.closeService();
    }

    if (this.citationNetworkServcie != null) {
      this.citationNetworkServcie.closeService();
    }

    if (this.medlineSearcher != null) {
      this.medlineSearcher.close();
    }

    if (this.coauthorJDBC != null) {
      this.coauthorJDBC.closeDBConnection();
    }

    if (this.citationIndexAccess != null) {
      this.citationIndexAccess.close();
    }
  }

  public static void main(String[] args) throws ClassNotFoundException,
  SQLException, IOException, ParseException {
    // Expects exactly five arguments in order: source node, hop, start year, end year, output
    // path; any other count prints the usage line and exits.
    if (args.length != 5) {
      System.out.println("--source-node --hop --start --end --save");
      return;
    }
    // The start year doubles as the constructor's endYear, so the coauthor database is built for
    // the same cutoff the random walk uses; e.g. arguments A 2 2005 2008 out.csv label pairs by
    // coauthorship from 2005 to 2008.
    SRWFeatureExtraction extraction = new SRWFeatureExtraction(Integer.parseInt(args[2]));
    extraction.extractRandomWalkFeatures(args[0], Integer.parseInt(args[1]), Integer.parseInt(args[2]),Integer.parseInt(args[3]),args[4]);
    extraction.closeAllStuff();
  }
}
