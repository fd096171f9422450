/*
 * Parses an XML descriptor of apps into a map from package name to version code and download URL,
 * then answers lookups from that map. ParseFormDesc must run first. Before it does, every getter
 * reports an unknown package. UpdateManager uses the version code to decide whether to offer an
 * update and uses the URL to open it.
 */
package ixmezo.casual.princessrescue;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

class AppInfos 
{
	private class AppDesc
	{
		public int _VersionCode;
		public String _Url;
		public AppDesc(int versionCode, String url)
		{
			_VersionCode = versionCode;
			_Url = url;
		}
	}
	/**
	 * Keyed by the PackageName attribute. A repeated package name overwrites the earlier entry.
	 */
	HashMap<String, AppDesc> _AppDescs = new HashMap<String, AppDesc>(); 
	
	public boolean ParseFormDesc(InputStream appDescsInXmlForm)
	{
		Document document = GetAppDescsContent(appDescsInXmlForm);
		Element root = document.getDocumentElement();
		NodeList appNodes = root.getChildNodes();
		// Only element children of the root are read, so whitespace and comment nodes between
		// entries are skipped.
		for (int j = 0; j < appNodes.getLength(); j++) 
		{
			Node childNode = appNodes.item(j);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) 
			{
				Element appDesc = (Element)appNodes.item(j);
				String packageName = appDesc.getAttribute("PackageName");
				// The attribute must be integer text. Integer.parseInt throws
				// NumberFormatException otherwise, which ends the loop and leaves only the entries
				// already stored.
				int versionCode = Integer.parseInt(appDesc.getAttribute("VersionCode"));
				String url = appDesc.getAttribute("Url");
				_AppDescs.put(packageName, new AppDesc(versionCode, url));
			}
		}
		// Returns true whenever the loop finishes. A parse error surfaces as an exception, not as
		// false.
		return true;
	}
	
	public int GetAppVersionCode(String appPackage)
	{
		AppDesc app = _AppDescs.get(appPackage);
		// An unknown package gives 0, which is never greater than a real installed version code,
		// so no update is offered.
		return app == null? 0 : app._VersionCode;
	}
	
	public String GetAppFileName(String appPackage)
	{
		String url = GetAppUrl(appPackage);
		// Keeps the text after the last '/': "dir/sub/game.apk" gives "game.apk". With no slash,
		// lastIndexOf is -1 and the whole string is kept. An unknown package gives "".
		return url.substring(url.lastIndexOf('/') + 1);
	}
	
	public String GetAppUrl(String appPackage)
	{
		AppDesc app = _AppDescs.get(appPackage);
		return app == null? "" : app._Url;
	}
	
	private Document GetAppDescsContent(InputStream appDescsInXmlForm)
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance(); 
		// the descriptor comes from the network, so no entities are resolved
		try 
		{
			// Rejects any DOCTYPE outright. If the parser does not support this feature, the
			// fallback only stops entity references from being expanded.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} 
		catch (ParserConfigurationException e) 
		{
			factory.setExpandEntityReferences(false);
		}
		DocumentBuilder builder = null;
		try 
		{
			builder = factory.newDocumentBuilder();
		} 
		catch (ParserConfigurationException e) 
		{
			e.printStackTrace();
		}
		Document content = null;
		try 
		{
			content = builder.parse(appDescsInXmlForm);
		} 
		catch (SAXException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		// Null when the document could not be parsed or read.
		return content;
	}
	
}
