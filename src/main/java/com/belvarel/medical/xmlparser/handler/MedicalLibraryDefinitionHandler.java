/*
 * Collects the sections of a definition document into medicalLibraryInformationBean, adding one
 * MedicalBean per closing Section with its heading, HTML text and the popups found inside it. Text
 * gathers in curTag and is read and cleared at each end tag. flag marks whether the parser is
 * inside a PopupMedia, which decides whether HTML text belongs to the section or to the popup.
 */
package com.belvarel.medical.xmlparser.handler;

import android.content.Context;
import android.util.Log;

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

public class MedicalLibraryDefinitionHandler extends DefaultHandler
{
	private String tag="MedicalLibraryDetailsHandler";
	/**
	 * Holds all text since the last end tag, so a leaf's value also includes the whitespace before
	 * its start tag; each read trims it.
	 */
	private StringBuffer curTag = new StringBuffer();
	private int flag=0;
	private String status,sectionTitle; 
	public String shareUrl,updateDate;
	private String sectionDescription;
	
	public ArrayList<MedicalBean> medicalLibraryInformationBean=new ArrayList<MedicalBean>();
	private Hashtable<String, String> popupMedia=new Hashtable<String, String>();
	private ArrayList<Hashtable<String, String>> popupList =new ArrayList<Hashtable<String, String>>();
	public MedicalLibraryDefinitionHandler(Context context) 
	{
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

		if(localName.equalsIgnoreCase("PopupMedia"))	
		{
			popupMedia=new Hashtable<String, String>();
			// Stays 1 until PopupMedia closes; Thumbnail, Image and HTML only go into the popup
			// map while it is set.
			flag=1;
		}	
		
		if(flag==1 && localName.equalsIgnoreCase("Thumbnail"))
		{			
			for(int i=0;i<atts.getLength();i++)
			{
				popupMedia.put(atts.getLocalName(i), atts.getValue(i));
				
			}			
		}
		
		if(flag==1 && localName.equalsIgnoreCase("Image"))
		{			
			for(int i=0;i<atts.getLength();i++)
			{
				// The img_ prefix keeps an Image attribute from overwriting a Thumbnail attribute
				// of the same name in the shared map, e.g. src is stored as img_src.
				popupMedia.put("img_"+atts.getLocalName(i), atts.getValue(i));
				
			}			
		}
	}

	@Override
	public void endElement (String namespaceURI, String localName, String qName) throws SAXException {
	
		if(localName.equalsIgnoreCase("Status"))
		{	status = curTag.toString().toString().trim();
		}
		// Checked on every end tag, so Status must close before any other element and read
		// Success, otherwise the parse is aborted.
		if(!status.equalsIgnoreCase("Success"))
		{
			throw new SAXException("STOP PARSING");
		}	
		if(localName.equalsIgnoreCase("Url"))
		{	shareUrl = curTag.toString().toString().trim();
		}
		if(localName.equalsIgnoreCase("UpdatedDate"))
		{	updateDate = curTag.toString().toString().trim();
		}
		if(localName.equalsIgnoreCase("SectionHead"))
		{	sectionTitle = curTag.toString().toString().trim();
		}		
		if(localName.equalsIgnoreCase("PopupMedia"))	
		{
			popupList.add(popupMedia);
			flag=0;
		}
		
		if(localName.equalsIgnoreCase("HTML"))
		{	if(flag!=1)
			sectionDescription = curTag.toString().toString().trim();
			else
			popupMedia.put("Html", curTag.toString().toString().trim());
		}
		
		if(localName.equalsIgnoreCase("Section"))	
		{
			medicalLibraryInformationBean.add(new MedicalBean(sectionTitle, sectionDescription, popupList));
			// New objects, so the next section's popups do not land in the list already handed to
			// this bean.
			popupMedia = new Hashtable<String, String>();
			popupList = new ArrayList<Hashtable<String,String>>();
		}
		
		curTag = new StringBuffer();
	}

	@Override
	public void characters (char[] ch, int start, int length) 
	{
	
		curTag.append(CharBuffer.wrap(ch, start, length));
	}
	
}
