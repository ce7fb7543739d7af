package coldfusion.license;

import coldfusion.bootstrap.AppServerUtils;
import coldfusion.log.CFLogs;
import coldfusion.log.Logger;
import coldfusion.runtime.CFPage;
import coldfusion.runtime.NeoException;
import coldfusion.server.LicenseService;
import coldfusion.server.ServiceBase;
import coldfusion.server.ServiceException;
import coldfusion.server.ServiceFactory;
import coldfusion.server.ServiceRuntimeException;
import coldfusion.server.SystemInfo;
import solberel.util.RB;

import com.inzoom.adojni.DllInit;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import macromedia.jdbc.MacromediaDriver;

import org.apache.log4j.Category;

/**
 * Administrator license service: loads the license properties file, derives eval, expiry and
 * edition state, and picks the License subclass that every feature query below is forwarded to.
 * Every init() rewrites the file.
 */
public class LicenseServiceImpl extends ServiceBase implements LicenseService
{

	/*
	 * Administrator license service
	 */
	
    private int     _evalDays = 30;
	private File	_licFile = null;
	private File    _hiddenFile = null;
	private Properties _hiddenProps = null;
	private Properties _props = null;
	private String	_licenseKey = null;
	private String	_prevLicKey = null;
	private String	_code = null;
	private String	_appserver = "standalone";
	private String	_vendor = "standalone";
	private int		_servertype = 1;
	private boolean _vflag = false;
	private String	_vcode = null;

	// License information, a subclass should implement License
	private License	_license = null;

	// Eval info
	private boolean	_eval = false;
	private boolean _expired = false;
	private boolean _isExt = false;

	// Single IP license
	private String		_allowedIP = null;

	// Evel dates
	private Calendar	_installDate = null;
	private Calendar	_expDate = null;

	// Start JadoZoom
	private boolean		bJadoZoomLoaded = false;
    private boolean		isDevNet = false;

	// Release hardcoded to false
	private static boolean betaRelease = false;

	
	/*
	 * 	CTOR
	 */
	public LicenseServiceImpl(File licfile)
	{
		_licFile = licfile;

		_installDate = Calendar.getInstance();
		_expDate = Calendar.getInstance();

		_props = new Properties();
		_hiddenProps = new Properties();
	}


	/**
	 * Initialize and load license information normally this
	 * will happen on each server startup.
	 */
	public void load() throws ServiceException
	{
		((Category)CFLogs.SERVER_LOG).info(RB.getString( this, "LicenseService.message.start"));

		/* Set up the key */
		try
		{
			// A missing or unreadable file is only logged; the properties stay empty, so "sn" is
			// null and init() takes the eval path.
			DataInputStream in = new DataInputStream( new FileInputStream( _licFile ));
			_props.load( in);
		}
		catch (Exception e)
		{
			((Category)CFLogs.SERVER_LOG).info(RB.getString( this, "LicenseService.message.file-error"));
		}

		/* Get the license and previous licesne Key */
		_licenseKey = _props.getProperty("sn");
		_prevLicKey = _props.getProperty( "previous_sn" );


		/* Get the vendor, decrypt it and assign it */
		String vname= _props.getProperty( "vendor" );
		if ( vname != null )
		{
			try 
			{
				// The decrypted vendor is passed to every key check, so keys checked against
				// "unknown" are decoded for that vendor instead.
				_vendor = Decoder.decrypt(vname);
			}
			catch (RuntimeException rte)
			{
				(( Category ) CFLogs.SERVER_LOG ).warn("Failed to decrypt vendor, this will result in a developer license" );
				_vendor = "unknown";
			}
		}
		else
		{
			_vendor="standalone";
            // Written back encrypted so the next store() persists the default vendor.
            _props.put( "vendor" , Decoder.encrypt( _vendor ));
		}
				
		
		/* Get the appserver and encrypt it */
		String appserver = _props.getProperty( "appserver" );
		if ( appserver != null )
		{
			try 
			{
				_appserver = Decoder.decrypt( appserver );
			}
			catch (RuntimeException rte)
			{
				(( Category )CFLogs.SERVER_LOG ).warn("Failed to decrypt application server" );
				_appserver = "unknown";
			}
		}
		else
		{
			_appserver = "standalone";
			_props.put( "appserver" , Decoder.encrypt( _appserver ));
		}
		

		
		// Get the install code
		
		// Note we skip over install/expdate init stuff if we are
		// in beta.
			
		if ( !betaRelease ) 
		{	
			try 
			{
				// First check for existence of hidden file.
				if( SystemInfo.isWindows() )
					_hiddenFile = new File( "c:\\qpmd8377.bin" );
				else									
					_hiddenFile = new File( "/etc/.qpmd8377.bin" );
				
				// Only the first line is read; an empty line is ignored and the "code" in the
				// license file is used instead.
				BufferedReader fin = new BufferedReader( new FileReader(_hiddenFile) );
				String savedcode = fin.readLine();
				if (!isEmpty(savedcode)) _hiddenProps.setProperty("code", savedcode);
			} 
			catch(FileNotFoundException fnf)
			{
				// Don't mess with expiration
			}
			catch(Exception e)
			{
				// fall thru to parsing a non hidden key
			}
			
			// The hidden file's code takes precedence over the one in the license file.
			_code = (String) _hiddenProps.getProperty("code");
			
			if ( _code == null ) 
			{
				_code = _props.getProperty( "code" );
			}		
		}
		
		
		
		/* Get the vcode */
		_vcode  = _props.getProperty( "vcode" );
		if ( _vcode != null )
			_vflag = true;

		/* Initialize the state machine */
		try
		{
			// Any init() failure aborts loading, wrapped as a ServiceException.
			init();
		}
		catch( LicenseExpiredException ex )
		{
			CFLogs.SERVER_LOG.fatal( ex );
			throw new ServiceException( ex );
		}
		catch( Exception ex )
		{
			CFLogs.SERVER_LOG.fatal( ex );
			throw new ServiceException( ex );
		}
		
		return;
	}

	/**
	 * Writes the license file to the file system
	 */
	public void store() throws ServiceException
	{
		
		if ( !betaRelease )
		{
			/* write out hidden properties file. */
			try
			{

				Object f = null;
				// If the hidden file cannot be written, the code goes into the license file so the
				// install date is still kept.
				PrintWriter out = new PrintWriter( new BufferedWriter( new OutputStreamWriter( new FileOutputStream( _hiddenFile ))));
				out.println( _code );
				out.close();
			}
			catch(Exception fnf)
			{
				/* Put this into standard properties file. */
				_props.setProperty( "code", _code );
			}	
		}
		
		try
		{
			// Any write failure is rethrown as UnableToStoreLicenseException and propagates out of
			// init().
			_props.store( new FileOutputStream(_licFile), "CF60 License File" );
		}
		catch( Exception ex )
		{
			throw new UnableToStoreLicenseException( ex );
		}
	}

	/**************************************************************************
	 * Set and Get the Key, set will generate a new license
	 *************************************************************************/
	public void setLicenseKey( String key)
	{
		// A rejected key leaves "sn" unchanged, and init() rereads "sn", so the previous key stays
		// in force.
		if (isValidKey(key)) {

			_licenseKey = key;
			_props.setProperty("sn", key);

		} else {

			((Category)CFLogs.SERVER_LOG).info(RB.getString(
				this,
				"LicenseService.message.invalid",
				RB.getString(this, "License.Edition-d")));
		}
		
		try
		{
			// Cleared so init() builds a fresh License for the new key.
			_license = null;
			init();
		}
		catch (Exception e) {
			CFLogs.SERVER_LOG.fatal(e);
		}
	}
		
	public String getLicenseKey()
	{
		ServiceFactory.getSecurityService().authenticateAdmin();
		return _licenseKey;
	}

	public void setPrevLicenseKey( String key)
	{
		// Only an old or current valid key is stored; the license is re-initialized either way
		if (isValidOldKey(key) || isValidKey(key)) {
			_prevLicKey = key;
			_props.setProperty("previous_sn", key);
		}
		try
		{
			_license = null;
			init();
		}
		catch (Exception e) {
			CFLogs.SERVER_LOG.fatal(e);
		}
	}

	public String getPrevLicenseKey()
	{
		return _prevLicKey;
	}
  
	/*
	 * These are used during configuration, stuff them in here
	 */
	public boolean isValidKey(String key)
	{
		/* The following check is most likely to succeed */
		if (key.length() < 18) return false;

		// A null key throws NullPointerException; keys under 18 characters are rejected before any
		// decoding.
		CF60Decoder dec60 = new CF60Decoder();
		/* Check that it's an eval/extension key */
		if (dec60.isValidEvalExtKey(key, _vendor)) return true;

		/* Check that it's from the vendor we expect */
		return dec60.isValid(key, _vendor);
	}

	/**
	 * Order matters: a key with "45" at positions 2-3 also has "5" at position 3, so the 4.5 test
	 * must come before the 5.0 test.
	 */
	public boolean isValidOldKey(String key)
	{
		/* The following check is most likely to succeed */
		if (key.length() < 18) return false;

    	// validate old keys...pass thru to see if it is a valid key type
    	if (key.substring(2,4).equalsIgnoreCase( "45" )) {

			CF45Decoder dec45 = new CF45Decoder();
      		return dec45.parse(key);

    	} else if (key.substring(3,4).equalsIgnoreCase( "5" )) {

			CF50Decoder dec50 = new CF50Decoder();
      		return dec50.parse(key);
		}
		// Its not an old key
      	return false;
	}

	// Compare old and upgrade numbers and return true if upgrading along same edition
    // Verify that: 50->45 or 60->50, and Std->Std or Ent->Ent
    public boolean isValidKeyPair(String prevKey, String licenseKey)
    {
		// Must be of correct length to check
		if (prevKey.length() < 18 || licenseKey.length() < 18) return false;

		CF60Decoder dec60 = new CF60Decoder();
		ProductInfo licProduct = dec60.getProductInfo(licenseKey, _vendor);
    	// Only a valid upgrade key can form a pair; a full key returns false here.
    	if (!licProduct.isValid() || ((!licProduct.isUpgrade()))) return false;

		ProductInfo prevProduct = null;
		// Set product information from old prevLicKey for comparison

    	if (prevKey.substring(2,4).equalsIgnoreCase( "45" )) {

			// CF4.5 products
			CF45Decoder dec45old = new CF45Decoder();
			prevProduct = dec45old.decode(prevKey);

		} else if (prevKey.substring(3,4).equalsIgnoreCase( "5" )) {

			// CF5.0 products
			CF50Decoder dec50old = new CF50Decoder();
			prevProduct = dec50old.decode(prevKey);

		} else if (prevKey.substring(3,4).equalsIgnoreCase( "6" )) {

	 		// CF6.0 products
	 		CF60Decoder dec60old = new CF60Decoder();
			prevProduct = dec60old.getProductInfo(prevKey, _vendor);
		} else {
			// Its not an old key
			return false;
		}

		// Accepted only when editions match and the versions are equal, or when the upgrade
		// requires version 5 and the previous key decodes to version 4.
		if (!prevProduct.isValid()) return false;

		/* Keys must be in matching slots */
		if (licProduct.getRequired().getEdition() == prevProduct.getEdition())
			/* Version must be consistent with previous or 4.5 -> 5.0 */
			if (licProduct.getRequired().getNumVersion() == prevProduct.getNumVersion() ||
				(licProduct.getRequired().getNumVersion() == 5 && prevProduct.getNumVersion() == 4))
				return true;
		return false;
	}

	// Used in the config to check if this is an upgrade or not
	public boolean isUpgradeKey(String key)
	{
		if ( key.length() < 18 ) return false;
		// Only 6.x keys, with "6" at position 3, can be upgrade keys.
		if (key.substring(3,4).equalsIgnoreCase( "6" )) 
		{
	 		ProductInfo p = new CF60Decoder().getProductInfo(key,_vendor);
			 return p.isUpgrade();
		}

		return false;
	}

	// Responsible for getting information from valid keys
	ProductInfo getInfo( String key )
	{
		if (key.length() < 18) {
	      /* Failed the serial number checks, just return at developer 
					 license, as if we had no serial number at all */
        return new ProductInfo(false);
    }

	CF60Decoder dec60 = null;

		if (key.substring(2,4).equalsIgnoreCase( "45" )) {
			CF45Decoder dec45 = new CF45Decoder();
			return dec45.decode(key);
		} else if (key.substring(3,4).equalsIgnoreCase( "5" )) {
			CF50Decoder dec50 = new CF50Decoder();
			return dec50.decode(key);
		} else if (key.substring(3,4).equalsIgnoreCase( "6" )) {
			dec60 = new CF60Decoder();
			return dec60.getProductInfo( key, _vendor );
		}

		/* If not any of those keys, instantiate at developer */
		return new ProductInfo(false);
	}

	public Map getRequiredKeyInfo(String key)
	{
		CF60Decoder dec60 = new CF60Decoder();
		ProductInfo p = dec60.getProductInfo( key, _vendor);
		Map map = new Hashtable();

		// Returns an empty map when the key decodes to nothing.
		if (p != null)
		{
			map.put( "version", new Integer(p.getRequired().getNumVersion()) );
			map.put( "edition", new Integer(p.getRequired().getEdition()));
		}

		return map;
	}


	/**
	 * Initializes the state machine which instantiates the appropriate
	 * License object for the edition we're running.
	 */
	public void init() throws Exception
	{
		Calendar now = Calendar.getInstance();
		now.setTime( new Date());

		// Always reread from the properties, so only keys accepted by the setters take effect.
		_licenseKey	 = _props.getProperty("sn");
		_prevLicKey  = _props.getProperty("previous_sn");

		/* Set up product information values */
		CF60Decoder p60dec = new CF60Decoder();
		ProductInfo licenseproduct = p60dec.getProductInfo(_licenseKey, _vendor);
    isDevNet = p60dec.getProductInfo(_licenseKey, _vendor).isDevNet();

		// Any server type other than 1 is treated as 2.
		if (licenseproduct.getServerType() == 1)
			_servertype = 1;
		else
			_servertype = 2;

		// Evel date check
		// During beta, the expiration date is defined here.

		if (betaRelease) {
			// Calendar months start at 0, so 8 is September.
			_expDate.set( 2003, 8,  1); // 1 Sept 2003
			_evalDays = _expDate.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR);
			if (now.after(_expDate)) {
				_expired = true;
			}
		}

		if (isEmpty(_licenseKey)) {
			/* Blank key entered, check only for expired */
			_eval = true;
			_isExt = false;
			try {
				String disttype = "standalone";
				// A missing "installtype" gives null, the equals() call throws, and the server
				// type falls back to 1.
				disttype = (String)_props.getProperty("installtype");
				if (disttype.equals("standalone")) {
					_servertype = 1;
				} else {
					_servertype = 2;
				}
			} catch (Exception ave) {
				_servertype = 1;
			}
		} else if (p60dec.isValidEvalExtKey(_licenseKey, _vendor)) {
			/* Class Eval/Extension license, check only for expired */
			_eval = true;
			_isExt = true;
			if ( !betaRelease ) 
			{
				// Extension keys get 90 eval days instead of the default 30.
				_evalDays = 90;
		    } 
		} else {
			_eval = false;
			_isExt = false;
		}

		if (_eval)
		{
			if ( !betaRelease ) 
			{	
			
				/* Class only code for install/exp */
				if ( isEmpty( _code ))
				{
					// First eval run: the current time is encoded into the install code, and
					// store() below persists it.
					_code = new Long( License.encodeDate( now.getTime().getTime() )).toString();
						
					_hiddenProps.setProperty( "code", _code );
					
					_installDate = now;
				} 
				else
				{
					try 
					{
						// An unparseable code is treated as expired.
						_installDate.setTime(License.decodeDate(Long.parseLong(_code)));
					} 
					catch (Exception e) 
					{
					/* just think its a bogus key? */
						_expired = true;
					}
					
				}
				
			} //if isBeta

			try
			{
				if ( !betaRelease ) 
				{	
					_expDate.setTime(_installDate.getTime());
					// Expiry is install date plus eval days, e.g. an install on 1 March with 30
					// days expires on 31 March.
					_expDate.add(Calendar.DATE, _evalDays);
					//Check for inconsistent date
					if (now.before(_installDate)) {
						CFLogs.SERVER_LOG.info(new LicenseInconsistentDateException());
						// _expired is only cleared on the non-eval path, so an expired eval stays
						// expired until a non-eval key is set.
						_expired = true;
					}		
				}
				
				if ( _expired || now.after( _expDate ) )
				{	
					_license = new CF60DevLicense();
					_expired = true;
				}
				else
					_license = new CF60EntLicense();
			}
			catch (Exception e)
			{
				CFLogs.SERVER_LOG.fatal(e);
				throw new ServiceException(e);
			}

		} else {
		
			_eval = false;
			if ( !betaRelease )
			{	
				_expired = false;
				
				if (isEmpty(_code)) 
				{
					// Licensed installs also record the code, so the install date is fixed from
					// the first run whatever the key type.
					_code = new Long( License.encodeDate( now.getTime().getTime())).toString();
					_hiddenProps.setProperty("code", _code);
				}
			}

			/* Check for problems with upgrades and nonupgrades */
			if (licenseproduct.isUpgrade())
			{
				// An upgrade key without a matching previous key runs as a developer license.
				if (isValidKeyPair(_prevLicKey, _licenseKey))
				{
					/* We have a valid key pair, ok to instantiate */
					if (licenseproduct.getEdition() == 1)
				_license = new CF60ProLicense(licenseproduct);
					else if (licenseproduct.getEdition() == 2)
				_license = new CF60EntLicense(licenseproduct);
				}
				else
			// Instantiate developer class
			_license = new CF60DevLicense();
			}
			else if (licenseproduct.isValid())
			{
				/* Its not an upgrade, ok to group and go*/
				if (licenseproduct.getEdition() == 1)
		    _license = new CF60ProLicense(licenseproduct);
				else if (licenseproduct.getEdition() == 2)
		    _license = new CF60EntLicense(licenseproduct);
			} 
			else 
			{
				// Key failed checksum or is some weird key type
				_license = new CF60DevLicense();
			}
		}
		
		// store the current license
		store();

		bJadoZoomLoaded = allowJadoZoomOEM();
		
		/* Set passwords on ODBC Drivers */
		try {
			// Enterprise and developer licenses get the same driver IDs. A driver without these
			// setters raises NoSuchMethodError, which is ignored.
			if ( ((_license instanceof CF60EntLicense) || (_license instanceof CF60DevLicense)) ) 
				setODBCEntPasswords();
			else
				setODBCProPasswords();
		}
		catch (NoSuchMethodError noerr)
		{
			/* do nothing */
		}
	}

	// valid means in a sane and non-expired state
	public boolean isValid()
	{
		return _license.isValid();
	}

	public int getMajorVersion() { return _license.getMajorVersion(); }

	// Implementation of methods for specialized licenses
	public Date getInstallDate()
	{
		 // Throws if _code is null or not numeric.
		 return License.decodeDate(Long.parseLong(_code));
	}

	public Date getExpirationDate()
	{
		if ( betaRelease )
			return _expDate.getTime();

		if ( _eval )
		{
			try {
				return _expDate.getTime();
			} catch (Exception e) {
				return new Date();
			}
		} else {
			// Non-eval licenses have no expiry, so the current time is returned.
			return new Date();
		}
	}

	public int getEvalDays()
	{
		return _evalDays;
	}

	public long getEvalDaysLeft()
	{
		if ( betaRelease )
			return getEvalDaysLeftForBeta();
		else
			return getEvalDaysLeftForFinal();
	}

	private long getEvalDaysLeftForFinal()
	{
		long msDay = 86400000L; //1000*60*60*24
		License.decodeDate(Long.parseLong(_code));
		// Integer division truncates partial days, e.g. 29.9 days elapsed counts as 29, leaving 1
		// of 30.
		long testdays = ((new Date()).getTime() - _installDate.getTime().getTime()) / msDay;

		if (testdays < _evalDays)
			return _evalDays - testdays;
		else
			return 0;
	}

	private long getEvalDaysLeftForBeta()
	{
		Calendar now = Calendar.getInstance();
		now.setTime( new Date() );

		int dayeol = _expDate.get(Calendar.DAY_OF_YEAR);
		int daytoday =  now.get(Calendar.DAY_OF_YEAR);
		int dayleft = dayeol - daytoday;
		// Clamped so an ended beta reports 0, not a negative count.
		if (dayleft < 0) dayleft = 0;
		return dayleft;
	}
	
	public boolean isExpired()
	{
		return _expired;
	}

	public String getEdition()
	{
		//for eval or extension
		if (_eval && !_expired) {
			return RB.getString(this, "License.Edition-eval");
		}
		//for subclass
		return _license.getEdition();
	}

	public boolean isUpgrade()
	{
		return _license.isUpgrade();
	}

	public boolean isEducational()
	{
		return _license.isEducational();
	}

	// isExt method for eval or extension
	public boolean isExt()
	{
		return _isExt;
	}

	public boolean isDevNet()
	{
		return isDevNet;
	}

	public Map getProperties()
	{
		// The live properties object; changes to it are written by the next store().
		return _props;
	}

	public String getOSPlatform()
	{
		return _license.getOSPlatform();
	}

	public String getAppServerPlatform()
	{
		return AppServerUtils.getAppServerTypeName();
	}

	public String getVendor()
	{
		return _vendor;
	}

	public long getVerityLimit()
	{
		long realcollectionlimit = _license.getVerityLimit();
		if( _vflag)
		{
			try
			{
					// A present vcode decrypts to a number that replaces the license's collection
					// limit; any failure keeps the license limit.
					realcollectionlimit = Long.parseLong(CFPage.Decrypt(_vcode, "VCODE_KEY_PLACEHOLDER"));
			}
			catch(Throwable e)
			{
				// Just use CFPL's max outstanding collections
				realcollectionlimit = _license.getVerityLimit();
			}
		}
		return realcollectionlimit;
	}

	public int getServerType()
	{
		return _servertype;
	}

	public boolean allowJSP()
	{
		return _license.allowJSP();
	}

	public boolean allowCFImport()
	{
		return _license.allowCFImport();
	}

	public boolean allowSandboxSecurity()
	{
		return _license.allowSandboxSecurity();
	}

	public int getCPUNumber()
	{
		return _license.getCPUNumber();
	}

	public boolean isSingleIP()
	{
		return _license.isSingleIP();
	}

	public boolean allowAdvMgmt()
	{
		return _license.allowAdvMgmt();
	}


	// ODBC methods
	public boolean allowOracleOEM()
	{
		return _license.allowOracleOEM();
	}

	public boolean allowSybaseOEM()
	{
		return _license.allowSybaseOEM();
	}

	public boolean allowInformixOEM()
	{
		return _license.allowSybaseOEM();
	}

	public boolean allowDB2OEM()
	{
		return _license.allowDB2OEM();
	}
	
	public	boolean allowFastMail()
	{
		return _license.allowFastMail();
	}
	
	public boolean allowJadoZoomOEM()
	{
		try 
		{
			String OSName = System.getProperty("os.name");
			// We only support WIN32
			if (!OSName.startsWith("Windows")) return false;

			if (!DllInit.isLoaded()) 
			{
				try 
				{				
					DllInit.runRoyaltyFree(0L);
				}	
				catch (Exception ex) 
				{
					// Any exception, set zoomOEM to false
					return false;
				}
				return DllInit.isLoaded();
			}
			return true;
		}
		catch (Throwable t) 
		{
			// Catches Throwable because library loading can fail with errors, not just exceptions.
			ServiceRuntimeException sre = new ServiceRuntimeException("JadoZoomOEM", t);
			Logger.getLogger(getClass().getName()).error(sre);	
			return false;
		}
	}
	
	private boolean isEmpty(String v) {
		return (v == null || v.length() == 0);
	}


	/***************************************************************
	* Single IP license methods
	***************************************************************/
	public boolean isValidIP(String ip)
	{
		try 
		{
			InetAddress inetIP = InetAddress.getByName(ip);
			// local host is nice too
			if (inetIP.equals(InetAddress.getLocalHost())) return true;

			// break down hostname/IP for WIN32. e.g. localhost alias
			InetAddress[] addrList = InetAddress.getAllByName("localhost");
			// Local addresses are always accepted and never claim the single-IP slot.
			for (int i = 0; i < addrList.length; i++)
			{
				if (inetIP.equals(addrList[i])) {
					return true;
				}
			}

			// If they are checking the don't have one...give it
			if (_allowedIP == null) {

				// The first non-local address checked claims the slot, and later addresses must
				// resolve to it. The claim is held in memory only.
				setAllowedIP(ip);
				return true;
			}

			// break down hostname/IP for DNS entried. e.g. www.host.example.
			addrList = InetAddress.getAllByName(_allowedIP);
			for (int i = 0; i < addrList.length; i++)
			{
				if (inetIP.equals(addrList[i])) {
					return true;
				}
			}
			// Its not valid

			return false;
		} catch (UnknownHostException ex) {
		}
		// Its not a valid IP string
		return false;
	}

	public String getAllowedIp()
	{
		return _allowedIP;
	}

	private void setAllowedIP(String ip)
	{
		_allowedIP = ip;
	}

	private void setODBCEntPasswords()
	{
		MacromediaDriver.setSybaseID("DRIVER_PASSWORD_PLACEHOLDER");
		MacromediaDriver.setOracleID("DRIVER_PASSWORD_PLACEHOLDER");
		MacromediaDriver.setInformixID("DRIVER_PASSWORD_PLACEHOLDER");
		MacromediaDriver.setDB2ID("DRIVER_PASSWORD_PLACEHOLDER");
		MacromediaDriver.setSQLServerID("DRIVER_PASSWORD_PLACEHOLDER");	
		MacromediaDriver.setSequeLinkID("DRIVER_PASSWORD_PLACEHOLDER");
	}

	private void setODBCProPasswords()
	{
		// Empty IDs for these four drivers; only the SQL Server and SequeLink IDs are set.
		MacromediaDriver.setSybaseID("");
		MacromediaDriver.setOracleID("");
		MacromediaDriver.setInformixID("");
		MacromediaDriver.setDB2ID("");
		MacromediaDriver.setSQLServerID("DRIVER_PASSWORD_PLACEHOLDER");	
		MacromediaDriver.setSequeLinkID("DRIVER_PASSWORD_PLACEHOLDER");
	}

	public boolean isJadoZoomLoaded()
	{
		return bJadoZoomLoaded;
	}
  
  public static class LicenseInconsistentDateException extends NeoException {
        LicenseInconsistentDateException() {
        }
    }
 
   public static class UnableToStoreLicenseException extends NeoException {
        UnableToStoreLicenseException( Throwable ex ) {
            super( ex );
        }
    }
 
   public static class LicenseExpiredException extends NeoException {
        private final LicenseServiceImpl impl;
                       
        public LicenseExpiredException( LicenseServiceImpl impl ) {
          this.impl = impl;
        }
      }
  

}
