package test.jjt;

public interface HQLParserTreeConstants
{
  /**
   * Index into jjtNodeName; each constant must equal its entry's position.
   */
  public int JJTEXPRESSION = 0;

  public String[] jjtNodeName = {
    "expression",
  };
}
