package solberel.util.metadata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import solberel.xml.XMLMetaData;

public class JRunDtdMappingsMetaData extends XMLMetaData
{
  private List localDtdMappingMetaData=new ArrayList();

  public JRunDtdMappingsMetaData()
  {
    addAcronym("JRun");
  }

  public void addLocalDtdMapping(LocalDtdMappingMetaData localDtdMappingMetaData)
  {
    localDtdMappingMetaData.setParent(this);
    localDtdMappingMetaData.sync();
    this.localDtdMappingMetaData.add(localDtdMappingMetaData);
  }

  /**
   * Get the local DTD corresponding to a public ID.
   *
   * @return The local resource mapped to the public ID. If no mapping is found,
   *         returns null.
   */

  public String getLocalDtd(String publicId)
  {
    String localDtd=null;

    for (Iterator iterator=localDtdMappingMetaData.iterator(); iterator.hasNext();) {
      LocalDtdMappingMetaData localDtdMappingMetaData=(LocalDtdMappingMetaData) iterator.next();
      if (localDtdMappingMetaData.getPublicId().equals(publicId)) {
        localDtd=localDtdMappingMetaData.getLocalResource();
        break;
      }
    }
    return localDtd;
  }
}
