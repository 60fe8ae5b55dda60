/*
 * Builds an AdconfigXmlBean from SAX events. startDocument makes a fresh bean, and startElement
 * opens a text buffer only for the six known items. characters appends to that buffer while it is
 * open, and endElement converts the text, stores it and closes the buffer. Missing items and
 * numbers that fail to parse leave the bean's defaults in place, and the buffer being null keeps
 * the text of unknown elements out.
 */
package me.sydalor.android.appower.adutil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AdconfigXmlHandler extends DefaultHandler{
    /**
     * Replaced at each startDocument, so getResult gives the bean of the last parsed document, or
     * null before any parse.
     */
    AdconfigXmlBean result;
    /**
     * Non-null only between the start and end of a known item, and characters appends only while
     * it is set.
     */
    StringBuilder currentValue = null;
    public AdconfigXmlBean getResult(){
        return result;
    }
    public void startDocument() throws SAXException {
        super.startDocument();
        result = new AdconfigXmlBean();
    }
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if(localName.equalsIgnoreCase(AdconfigXmlBean.TAG_AD_DISPLAY_INTERVAL) 
        		|| localName.equalsIgnoreCase(AdconfigXmlBean.TAG_AD_NEED_DISPLAY)
        		|| localName.equalsIgnoreCase(AdconfigXmlBean.TAG_AD_NEED_REQUEST)
        		|| localName.equalsIgnoreCase(AdconfigXmlBean.TAG_AD_PUBLISH_ID)
        		|| localName.equalsIgnoreCase(AdconfigXmlBean.TAG_AD_REQUEST_COUNT)
        		|| localName.equalsIgnoreCase(AdconfigXmlBean.TAG_AD_REQUEST_INTERVAL)){
            // A fresh buffer for each item, because SAX may deliver one item's text across several
            // characters calls.
            currentValue = new StringBuilder();
        }
    }
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if(localName.equalsIgnoreCase(AdconfigXmlBean.TAG_AD_DISPLAY_INTERVAL)){
        	if(currentValue!=null){
            try{
            	// The text is parsed as it stands, so surrounding whitespace such as a newline
            	// makes parseInt throw and the default stays.
            	result.setAd_display_interval(Integer.parseInt(currentValue.toString()));
            }catch(Exception e){
            	// keeps the default interval of 20 minutes.
            	e.printStackTrace();
            }
        	currentValue = null;
        	}
        }
        if(localName.equalsIgnoreCase(AdconfigXmlBean.TAG_AD_NEED_DISPLAY)){
       	 if(currentValue!=null){
       		 // Only the exact text "1" turns the flag on; any other text, such as "true" or " 1",
       		 // turns it off.
       		 if(currentValue.toString().equals("1")){
	        		 result.setAd_need_display(true);
       		 }else{
	        		 result.setAd_need_display(false);
       		 }
       		 currentValue = null;
       	 }
        }
        if(localName.equalsIgnoreCase(AdconfigXmlBean.TAG_AD_NEED_REQUEST)){
       	 if(currentValue!=null){
       		 if(currentValue.toString().equals("1")){
       			 result.setAd_need_request(true);
       		 }else{
       			 result.setAd_need_request(false);
       		 }
       			currentValue = null;
       	 }
        }
        if(localName.equalsIgnoreCase(AdconfigXmlBean.TAG_AD_PUBLISH_ID)){
       	 if(currentValue!=null){
       		 // Stored untrimmed; AdPowerManager trims only the current publisher id before
       		 // comparing the two.
       		 result.setAd_publish_id(currentValue.toString());
       		 currentValue = null;
       	 }
        }
        if(localName.equalsIgnoreCase(AdconfigXmlBean.TAG_AD_REQUEST_COUNT)){
        	if(currentValue!=null){
            try{
            	result.setAd_request_count(Integer.parseInt(currentValue.toString()));
            }catch(Exception e){
            	// keeps the default count of 100 times.
            	e.printStackTrace();
            }
        	currentValue = null;
        	}
        }
        if(localName.equalsIgnoreCase(AdconfigXmlBean.TAG_AD_REQUEST_INTERVAL)){
        	if(currentValue!=null){
            try{
            	result.setAd_request_interval(Integer.parseInt(currentValue.toString()));
            }catch(Exception e){
            	// keeps the default interval of 15.
            	e.printStackTrace();
            }
        	currentValue = null;
        	}
        }
    }
    /**
     * Text outside known items is dropped, because currentValue is null there.
     */
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        if (currentValue != null){
            currentValue.append(ch, start, length);
        }
    }
}
