/*
 * Reads a content item's XML file from disk into a new ContentConfig. One XPath and one
 * DocumentBuilder are built in the static initializer and shared by every call. parseConfig parses
 * the file, then runs one XPath query per field through evaluateString or evaluateInt.
 */
package com.tormefen.kr.launcher.menu.decoration;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

final class ContentConfigParser {
	private static XPathFactory xPathFactory = null;
	private static XPath xPath  = null;
	private static DocumentBuilderFactory documentBuilderFactory = null;
	private static DocumentBuilder documentBuilder = null;

	static {
		xPathFactory = XPathFactory.newInstance();
		xPath = xPathFactory.newXPath();

		documentBuilderFactory = DocumentBuilderFactory.newInstance();
		documentBuilderFactory.setNamespaceAware(true);
		// Do not resolve external entities; not every parser supports these features
		try {
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
		}
		try {
			// If creation fails, the exception is only printed and documentBuilder stays null.
			documentBuilder = documentBuilderFactory.newDocumentBuilder();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	/**
	 * Throws IOException if the file can't be read and SAXException if it is not well-formed XML;
	 * a failing query surfaces as XPathExpressionException.
	 */
	static ContentConfig parseConfig(String contentCongfigLocation) throws IOException, XPathExpressionException, SAXException	{
		Document document = documentBuilder.parse(new File(contentCongfigLocation)); 
		ContentConfig contentConfig = new ContentConfig();
		
		
		// Queries starting with // match the element at any depth. When several match, the text of
		// the first one in document order is used.
		contentConfig.setMid(evaluateString("//mid/text()", document));
		contentConfig.setNcd(evaluateString("//ncd/text()", document));
		contentConfig.setCategory(evaluateString("//category/text()", document));
		contentConfig.setCcid(evaluateInt("//ccid/text()", document));
		contentConfig.setFeature(evaluateInt("//feature/text()", document));
		contentConfig.setName(evaluateString("//name/text()", document));
		contentConfig.setVideoContents(evaluateString("//videocontents/text()", document));
		contentConfig.setDescription(evaluateString("//description/text()", document));
		contentConfig.setRegDate(evaluateString("//regDate/text()", document));
		contentConfig.setModDate(evaluateString("//modDate/text()", document));
		contentConfig.setAuthor(evaluateString("//author/text()", document));
		contentConfig.setBgType(evaluateInt("//bgtype/text()", document));
		contentConfig.setPointX(evaluateInt("//x/text()", document));
		contentConfig.setPointY(evaluateInt("//y/text()", document)); 
		// These four are absolute paths, so they match only when the root element is contents and
		// parameters is its direct child with the given name attribute.
		contentConfig.setTop(evaluateInt("/contents/parameters[@name='top']/text()", document));
		contentConfig.setLeft(evaluateInt("/contents/parameters[@name='left']/text()", document));
		contentConfig.setWidth(evaluateInt("/contents/parameters[@name='width']/text()", document));
		contentConfig.setHeight(evaluateInt("/contents/parameters[@name='height']/text()", document));
		contentConfig.setPackageName(evaluateString("//packageName/text()", document));
		 
		
		return contentConfig;
	}
	
	
	private static String evaluateString(String query, Document document) throws XPathExpressionException {
		// Gives the string value of the first matching text node.
		return (String)	xPath.evaluate(query, document, XPathConstants.STRING);
	}
	
	private static int evaluateInt(String query, Document document) throws XPathExpressionException {
		double value = (Double)	xPath.evaluate(query, document,	XPathConstants.NUMBER);
		// Text that is not a number becomes -1000, and fractions are cut toward zero. For example,
		// "12.7" gives 12, while "abc" or a missing element evaluates to NaN and so to -1000.
		return (!Double.isNaN(value) ? (int)value : -1000);
	}
}
