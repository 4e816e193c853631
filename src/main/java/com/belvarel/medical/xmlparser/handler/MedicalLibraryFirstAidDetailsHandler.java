/*
 * Builds a static list of first-aid entries, one MedicalBean per closing FirstAidInfo, holding its
 * id, title, abstract, URL, update date, the section beans from its Body and every popup found in
 * the entry. Each Section inside Body becomes a bean with its heading, HTML text and only its own
 * popups, so each popup is stored in both its section's list and the entry-wide list. Text gathers
 * in curTag and is read and cleared at every end tag, and flag is 1 while inside a PopupMedia.
 * Status must close first with Success, or parsing stops.
 */
package com.belvarel.medical.xmlparser.handler;

import android.content.Context;
import android.util.Log;

import com.belvarel.medical.Constants;
import com.belvarel.medical.bean.MedicalBean;

import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
 * This is the Handler of the XML Parser.This class contains the methods to parse for the Medical Library Listings Details templates.
 * This templates has the paragraph and a popup with an image.
 * 
 */

public class MedicalLibraryFirstAidDetailsHandler extends DefaultHandler
{
	
	private String tag="MedicalLibraryFirstAidDetailsHandler";
	private StringBuffer curTag = new StringBuffer();
	private int flag=0;
	private String status,id,title,description;
	private String  sectionDescription,url,updateDate,sectionHead; 
	/**
	 * Static, so the result outlives the handler; the constructor replaces it, so creating a new
	 * handler drops the entries of the previous parse.
	 */
	public static ArrayList<MedicalBean> medicalLibraryListBean;
	private Hashtable<String, String> popupMedia;
	private ArrayList<MedicalBean> section,body;
	private ArrayList<Hashtable<String, String>> popupList = new ArrayList<Hashtable<String, String>>();
	private ArrayList<Hashtable<String, String>> sectionPopupList = new ArrayList<Hashtable<String, String>>();
	
	public MedicalLibraryFirstAidDetailsHandler(Context context) 
	{
		medicalLibraryListBean = new ArrayList<MedicalBean>();
	}
	
	@Override
	public void startDocument () throws SAXException { Log.d(tag,"Document Starting"); 	}

	@Override
	public void endDocument () throws SAXException { 
		Log.d(tag,"Document ending "); 
		}

	@Override
	public void startElement (String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
	{
		
		if(localName.equalsIgnoreCase("Body"))
		{			
			// A new list for each Body; the beans built at each Section end are added here.
			section =new ArrayList<MedicalBean>();
		}
		
		if(localName.equalsIgnoreCase("Section"))
		{
			// Reset for each section, so the section bean gets only the popups inside it.
			sectionPopupList = new ArrayList<Hashtable<String, String>>();
		}
		
		if(localName.equalsIgnoreCase("PopupMedia"))	
		{
			popupMedia=new Hashtable<String, String>();
			flag=1;
		}	
		
		if(flag==1 && localName.equalsIgnoreCase("Thumbnail"))
		{		Log.e("Testing","Thumbnail");
			for(int i=0;i<atts.getLength();i++)
			{
				
				popupMedia.put(atts.getLocalName(i), atts.getValue(i));
				
			}			
		}
		
		if(flag==1 && localName.equalsIgnoreCase("Image"))
		{		Log.e("Testing Html","Popup Html  "+curTag.toString().toString().trim());
		for(int i=0;i<atts.getLength();i++)
		{
			popupMedia.put("img_"+atts.getLocalName(i), atts.getValue(i));
			
		}			
	}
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
		if(localName.equalsIgnoreCase("Id"))
		{	id = curTag.toString().toString().trim();
		}
		if(localName.equalsIgnoreCase("Title"))
		{	title = curTag.toString().toString().trim();
		}
		if(localName.equalsIgnoreCase("Abstract"))
		{	description = curTag.toString().toString().trim();
		}
		if(localName.equalsIgnoreCase("SectionHead"))
		{	sectionHead = curTag.toString().toString().trim();
		}		
		if(localName.equalsIgnoreCase("PopupMedia"))	
		{
			popupList.add(popupMedia);
			// The same map goes into both lists, so a later put on it shows in both.
			sectionPopupList.add(popupMedia);
			flag=0;
		}
		if(localName.equalsIgnoreCase("HTML"))
		{	if(flag!=1)
			sectionDescription = curTag.toString().toString().trim();
			
			else
			{Log.e("Testing Html","Popup Html  "+curTag.toString().toString().trim());
			popupMedia.put("Html", curTag.toString().toString().trim());
			}
		}
		if(localName.equalsIgnoreCase("Section"))	
		{
			// Each section gets its own popup list; popupList still collects all popups of the
			// FirstAidInfo and is only replaced when FirstAidInfo closes.
			section.add(new MedicalBean( sectionHead, sectionDescription,sectionPopupList));
		}
		
		if(localName.equalsIgnoreCase("Body"))	
		{
			body =new ArrayList<MedicalBean>();
			// body refers to the same list as section, not a copy; the next Body start creates a
			// new section list, so this one stays intact for the entry.
			body=section;
		}
		
		if(localName.equalsIgnoreCase("Url"))
		{	url = curTag.toString().toString().trim();
		}
		if(localName.equalsIgnoreCase("TitleText"))
		{	Constants.FIRST_AID_CONTENT_TITLE = curTag.toString().toString().trim();
		}
		if(localName.equalsIgnoreCase("UpdatedDate"))
		{	updateDate = curTag.toString().toString().trim();
		}
		if(localName.equalsIgnoreCase("FirstAidInfo"))	
		{
			medicalLibraryListBean.add(new MedicalBean(id, title, description, body, url, updateDate, popupList));
			popupMedia = new Hashtable<String, String>();
			// popupList is renewed only here, so popups gather across all sections of one entry.
			// body is not reset, so an entry without a Body reuses the previous entry's body.
			popupList =new ArrayList<Hashtable<String, String>>();
		}
		
		curTag = new StringBuffer();
	}

	@Override
	public void characters (char[] ch, int start, int length) 
	{
	
		curTag.append(CharBuffer.wrap(ch, start, length));
	}

}
