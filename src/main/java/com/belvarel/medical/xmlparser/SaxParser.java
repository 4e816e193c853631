package com.belvarel.medical.xmlparser;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The Class SaxParser responds to a Sax Parser and parse XML according to the handler .
 */
public class SaxParser {

    
    /** The parser. factory */
    private SAXParserFactory parserFact;
    private SAXParser parser;

    /**
	 * Instantiates a new Sax Parser.
	 * 
	 * @param in - Source of the XML data,
	 * @param mHandler - mHandler defines the manner of parsing per XML
	 */
	public SaxParser (InputStream in, DefaultHandler mHandler) throws Exception {

		try {
			// Parsing runs entirely inside the constructor, so the handler holds its results once
			// construction returns; a SAXException from the handler is not caught here and reaches
			// the caller unchanged.
			parserFact = SAXParserFactory.newInstance();
			// The handlers match element names on localName, which only a namespace-aware parser fills.
			parserFact.setNamespaceAware(true);
			// Do not resolve external entities
			parserFact.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFact.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser = parserFact.newSAXParser();
			InputSource isource = new InputSource(in);
			// Forces UTF-8 on the InputSource, overriding whatever encoding the stream's XML
			// declaration names.
			isource.setEncoding("UTF-8");
			parser.parse(isource,mHandler);
		} catch(ParserConfigurationException e) {
			e.printStackTrace();
			throw new Exception("Error on Parsing");
		} catch (IOException e) {
			e.printStackTrace();
			throw new Exception("Error on Reading");
		}
	}


}
