/*
 * Gathers the level-one menus of a menu document into medicalLibraryMenuBean1, adding one
 * MedicalBean per closing Menu with the last seen id, name, description and TitleText. Values are
 * stored in fields as their end tags arrive and are read when Menu closes. levelNumber keeps the
 * last LevelNumber value, so only menus that close after a LevelNumber of 1 are added. Status must
 * close first with Success, or parsing stops.
 */
package com.belvarel.medical.xmlparser.handler;

import android.content.Context;
import android.util.Log;

import com.belvarel.medical.bean.MedicalBean;

import java.nio.CharBuffer;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MedicalLibraryMenuHandler extends DefaultHandler
{
	private String tag="MedicalLibraryMenuHandler";
	private StringBuffer curTag = new StringBuffer();
	private String status,id,title,description;
	private String menuTitle; 
	private int levelNumber=0;

	
	private ArrayList<MedicalBean> medicalLibraryMenuBean1;
	
	
	public MedicalLibraryMenuHandler(Context context) 
	{
		setMedicalLibraryMenuBean1(new ArrayList<MedicalBean>());
	}
	
	@Override
	public void startDocument () throws SAXException { Log.d(tag,"Document Starting"); 	}

	@Override
	public void endDocument () throws SAXException { 
		Log.d(tag,"Document ending "+getMedicalLibraryMenuBean1().size()); 
			}

	@Override
	public void startElement (String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
	{
		
		
	}

	
	
	@Override
	public void endElement (String namespaceURI, String localName, String qName) throws SAXException {
	
		if(localName.equalsIgnoreCase("Status"))
		{	status = curTag.toString().toString().trim();
		}
		if(!status.equalsIgnoreCase("Success"))
		{
			throw new SAXException("STOP PARSING");
		}	

		if(localName.equalsIgnoreCase("LevelNumber"))
		{
			// Integer.parseInt throws NumberFormatException on blank or non-numeric text, which
			// ends the parse.
			levelNumber = Integer.parseInt(curTag.toString().toString().trim());
			Log.i("Test", "Level "+levelNumber);
		}
		
		// levelNumber starts at 0, so no Menu is added before a LevelNumber element closes.
		if(localName.equalsIgnoreCase("Menu") && levelNumber==1 )
		{	
			getMedicalLibraryMenuBean1().add(new MedicalBean(id, title, menuTitle, description));
			
		}
		
		if(localName.equalsIgnoreCase("Id"))
		{	id = curTag.toString().toString().trim();
		}
		
		
		if(localName.equalsIgnoreCase("Name"))
		{	title = curTag.toString().toString().trim();
		}
		if(localName.equalsIgnoreCase("Abstract"))
		{	description = curTag.toString().toString().trim();
		}
		
		// Abstract and Description both fill description; whichever closes last before Menu ends
		// is the one used.
		if(localName.equalsIgnoreCase("Description"))
		{	description = curTag.toString().toString().trim();
		}
		// menuTitle is shared by every menu that closes after this TitleText.
		if(localName.equalsIgnoreCase("TitleText"))
		{	menuTitle = curTag.toString().toString().trim();
		}

		
		curTag = new StringBuffer();
	}

	@Override
	public void characters (char[] ch, int start, int length) 
	{
		curTag.append(CharBuffer.wrap(ch, start, length));
	}

	public ArrayList<MedicalBean> getMedicalLibraryMenuBean1() {
		return medicalLibraryMenuBean1;
	}

	public void setMedicalLibraryMenuBean1(
			ArrayList<MedicalBean> medicalLibraryMenuBean1) {
		this.medicalLibraryMenuBean1 = medicalLibraryMenuBean1;
	}

}
