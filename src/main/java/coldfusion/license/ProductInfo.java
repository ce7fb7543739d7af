/*
 * Holds the attributes of one licensed product: product number, edition, platform, app server,
 * vendor, upgrade, evaluation, educational and DevNet flags, CPU count, and the data decoded from
 * a key. Each constructor fills a different subset of fields and leaves the rest at their
 * defaults; setters can change most attributes later. The server type is derived from the app
 * server name only in the eight-argument constructor. An instance can point to another ProductInfo
 * as its required product. isEqual matches two instances on product number, edition and platform
 * alone.
 */
package coldfusion.license;

public
class ProductInfo
{
	public static final int EDITION_PRO = 1;
	public static final int EDITION_ENT = 2;

	public static final int PLATFORM_WIN   = 1;
	public static final int PLATFORM_LIN   = 2;
	public static final int PLATFORM_SOL   = 3;
	public static final int PLATFORM_HPUX  = 4;
	public static final int PLATFORM_MAC   = 5;
	public static final int PLATFORM_MULTI = 6;
	
	public static final int VERSION_4 = 4;
	public static final int VERSION_5 = 5;
	public static final int VERSION_6 = 6;


	public static final String APPSERVER_UNKNOWN	= "unknown";
	public static final String APPSERVER_STANDALONE = "standalone";
	public static final String APPSERVER_JRUN		= "jrun";
	public static final String APPSERVER_WEBSPHERE	= "websphere";
	public static final String APPSERVER_SUNONE	= "sunone";
	public static final String APPSERVER_ORACLE	= "oracle";
	public static final String APPSERVER_WEBLOGIC	= "weblogic";

	public static final String VENDOR_UNKNOWN = "unknown";
	public static final String VENDOR_STANDALONE = "standalone";
	public static final String VENDOR_MACROMEDIA = "macromedia";
	public static final String VENDOR_IBM = "ibm";

	public static final int SERVERTYPE_STANDALONE = 1;
	public static final int SERVERTYPE_J2EE = 2;

	/**
	 * Defaults to true; only the boolean constructor can make an instance invalid, and no setter
	 * changes it.
	 */
	private boolean _valid = true;
	private String _key;
	private String _prefix;
	private int _version;
	private int _licCode;
	private int _rsn;
	private int _prodNum;
	private boolean _upgrade = false;
	private int _platform = 0;
	private int _edition = 0;
	private boolean _evaluation = false;
	private String _appserver = APPSERVER_UNKNOWN;
	private String _vendor = VENDOR_UNKNOWN;
	private int _servertype = SERVERTYPE_STANDALONE;
	private int _numCPU = 0;
	private boolean _bDevNet = false;
	private int _nversion = 0;
	private boolean _educational = false;

	/**
	 * Set by the eight-argument constructor or setRequired. Neither isEqual nor toString looks at
	 * it.
	 */
	private ProductInfo _required;

	/**
	 * Only validity is set, so edition and platform stay 0 and app server and vendor stay
	 * "unknown".
	 */
	ProductInfo(boolean valid)
	{
		_valid = valid;
	}

	/**
	 * Sets the major version directly, so _version, key, prefix and license code stay at their
	 * defaults.
	 */
	ProductInfo(int nversion, int edition)
	{
		_valid = true;
		_nversion = nversion;
		_edition = edition;
	}

	/**
	 * App server and vendor stay "unknown" and the server type stays standalone, whatever the
	 * platform.
	 */
	ProductInfo(int prodNum, int edition, int platform, boolean upgrade)
	{
		_prodNum = prodNum;
		_edition = edition;
		_platform = platform;
		_upgrade = upgrade;
	}

	/**
	 * appServer must not be null, because equals is called on it. Exactly "standalone" gives
	 * SERVERTYPE_STANDALONE (1). Any other name, such as "jrun", gives SERVERTYPE_J2EE (2).
	 */
	ProductInfo(int prodNum, int edition, int platform,
		String appServer, String vendor, boolean upgrade,
		boolean educational, ProductInfo required)
	{
		_prodNum = prodNum;
		_edition = edition;
		_platform = platform;
		_appserver = appServer;
		_vendor = vendor;
		_upgrade = upgrade;
		_educational = educational;
		_required = required;
		_servertype = (appServer.equals(APPSERVER_STANDALONE) ? SERVERTYPE_STANDALONE : SERVERTYPE_J2EE);
	}

	ProductInfo(String key, String prefix, int version, int licCode, int rsn, int prodNum)
	{
		_key = key;
		_prefix = prefix;
		_version = version;
		_licCode = licCode;
		_rsn = rsn;
		_prodNum = prodNum;
		// Integer division keeps only the hundreds, so a version of 650 gives a major version of
		// 6.
		_nversion = _version / 100;
	}

	/**
	 * compares product number, edition and platform
	 */
	public boolean isEqual(ProductInfo cmp)
	{
	  // cmp must not be null. App server, vendor, version and the flags are ignored, so two
	  // instances that differ only in those compare equal.
	  return ((_prodNum == cmp.getProductNum()) &&
			(_edition == cmp.getEdition()) &&
			(_platform == cmp.getPlatform())
	   );
	}


	public void setUpgrade(boolean upgrade)
	{
		_upgrade = upgrade;
	}

	public boolean isUpgrade()
	{
		return _upgrade;
	}

	public boolean isValid()
	{
		return _valid;
	}

	/**
	 * Gets the key prefix
	 */
	public String getPrefix()
	{
		return _prefix;
	}

	public void setEdition(int edition)
	{
		_edition = edition;
	}

	public int getEdition()
	{
		return _edition;
	}

	public void setPlatform(int platform)
	{
		_platform = platform;
	}

	public int getPlatform()
	{
		return _platform;
	}

	public void setAppServer(String appServer)
	{
		_appserver = appServer;
	}

	public String getAppServer()
	{
		return _appserver;
	}

	/**
	 * Nothing re-derives the server type from the app server name, so calling this can make the
	 * two disagree.
	 */
	public void setServerType(int serverType)
	{
		_servertype = serverType;
	}

	public int getServerType()
	{
		return _servertype;
	}

	public void setVendor(String vendor)
	{
		_vendor = vendor;
	}

	public String getVendor()
	{
		return _vendor;
	}

   /**
    * Gets the version that the key is good for
    */
	public int getVersion()
	{
		return _version;
	}
	/**
	* Gets the license code that the key is good for
	*/
	public int getLicCode()
	{
		return _licCode;
	}
	
	public void setNumCPU(int numCPU)
	{
		_numCPU = numCPU;
	}
	
	public int getNumCPU()
	{
		return _numCPU;
	}
	/**
	 * Sets the DevNet flag
	 */
	public void setDevNet(boolean bDevNet)
	{
		_bDevNet = bDevNet;
	}
	
	public boolean isDevNet()
	{
		return _bDevNet;
	}
	/**
	 * Gets the key serial number
	 */
	public int getSN()
	{
		return _rsn;
	}

	/**
	 * Gets the product number
	 */
	public int getProductNum()
	{
		return _prodNum;
	}

	/**
	 * Gets the major number version
	 */
	public int getNumVersion()
	{
		return _nversion;
	}

	public void setEducational(boolean educational)
	{
		_educational = educational;
	}

	public boolean isEducational()
	{
		return _educational;
	}

	public void setRequired(ProductInfo required)
	{
		_required = required;
	}

	public ProductInfo getRequired()
	{
		return _required;
	}

	public void setEvaluation(boolean evaluation)
	{
		_evaluation = evaluation;
	}

	public boolean isEvaluation()
	{
		return _evaluation;
	}

	public boolean isOEM()
	{
		// _licCode is set only by the key constructor, so instances built any other way hold 0 and
		// return false.
		return (_licCode == 9);
	}
	
	public String toString()
	{
		// The fields are joined with "|" in a fixed order, and a null key or prefix prints as
		// "null". CPU count, evaluation, DevNet, educational, major version, server type and the
		// required product are left out.
		return( _valid + "|" +
			_key + "|" +
			_prefix + "|" +
			_edition + "|" +
			_platform + "|" +
			_appserver + "|" +
			_vendor + "|" +
			_version + "|" +
			_licCode + "|" +
			_rsn + "|" +
			_prodNum + "|" +
			_upgrade );

	}
	private boolean isEmpty(String str)
	{
		// Both null and a zero-length string count as empty.
		return str == null || str.length() == 0;
	}

}
