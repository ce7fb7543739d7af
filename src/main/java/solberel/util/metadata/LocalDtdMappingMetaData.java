/*
 * Holds one public-ID-to-local-resource pair; both fields start null, and publicId must be set
 * before a lookup calls equals on it.
 */
package solberel.util.metadata;

import solberel.xml.XMLMetaData;

public class LocalDtdMappingMetaData extends XMLMetaData
{
  private String publicId, localResource;

  public String getPublicId()
  {
    return publicId;
  }

  public String getLocalResource()
  {
    return localResource;
  }

  public void setLocalResource(String localResource)
  {
    this.localResource=localResource;
  }

  public void setPublicId(String publicId)
  {
    this.publicId=publicId;
  }
}
