/*
 * Turns a listing document into medicalLibraryListBean, adding one MedicalBean with id, title and
 * abstract each time a Data element closes. Child values are kept in fields as their end tags
 * arrive and are read when Data closes, so a Data element lacking a child reuses the value from
 * the one before. Status must close first with Success, otherwise parsing stops.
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

/**
 * 
 * This is the Handler of the XML Parser.This class contains the methods to parse for the Medical Library Listings templates.
 * This templates has paragraphs with titles.
 * 
 */
public class MedicalLibraryListingHandler extends DefaultHandler
{
	private String tag="MedicalLibraryListingsHandler";
	private StringBuffer curTag = new StringBuffer();

	private String status,id,title,description;

	public ArrayList<MedicalBean> medicalLibraryListBean;
	
	public MedicalLibraryListingHandler(Context context) 
	{
		medicalLibraryListBean = new ArrayList<MedicalBean>();		
	}
	
	@Override
	public void startDocument () throws SAXException {
		Log.d(tag,"Document Starting"); 
		}

	@Override
	public void endDocument () throws SAXException { 
		Log.d(tag,"Document ending "+medicalLibraryListBean.size()); 
			}

	@Override
	public void startElement (String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
	{
		
	}

	@Override
	public void endElement (String namespaceURI, String localName, String qName) throws SAXException {
	
		if(localName.equalsIgnoreCase("Status"))
		{	status = curTag.toString().trim();
		}
		if(!status.equalsIgnoreCase("Success"))
		{
			throw new SAXException("STOP PARSING");
		}	
		// The child elements have already closed by the time Data ends, so placing this check
		// above their cases does not change the result.
		if(localName.equalsIgnoreCase("Data"))
		{	medicalLibraryListBean.add(new MedicalBean(id, title, description));
		}
		if(localName.equalsIgnoreCase("Id"))
		{	id = curTag.toString().trim();
		}
		if(localName.equalsIgnoreCase("Title"))
		{	title = curTag.toString().trim();	
		}
		if(localName.equalsIgnoreCase("Abstract"))
		{	description = curTag.toString().trim();	
		}
		
		
		// Cleared at every end tag, so the next element's text starts empty.
		curTag = new StringBuffer();
	}

	@Override
	public void characters (char[] ch, int start, int length) 
	{
		curTag.append(CharBuffer.wrap(ch, start, length));
	}

}
