package bases;

import java.util.ArrayList;
import java.util.HashMap;

/** A node of a parsed XML tree: its name, its text, its attributes and its children. */
public class MTNodePacket
{
    private String _name = null;
    private String _textValue = null;
    private HashMap<String, String> _attributes = null;
    protected ArrayList<MTNodePacket> _nodePacketLst = null;

    public String getName()
    {
        return _name;
    }

    public void setName(String name)
    {
        _name = name;
    }

    public String getTextValue()
    {
        return _textValue;
    }

    public void setTextValue(String textValue)
    {
        _textValue = textValue;
    }

    public void addAttributes(String name, String value)
    {
        if (_attributes == null)
            _attributes = new HashMap<String, String>();
        _attributes.put(name, value);
    }

    public String getValuesOfAttributes(String name)
    {
        if (_attributes == null)
            return null;
        return _attributes.get(name);
    }

    public void putNodePacketToList(MTNodePacket nodePacket)
    {
        if (_nodePacketLst == null)
            _nodePacketLst = new ArrayList<MTNodePacket>();
        _nodePacketLst.add(nodePacket);
    }

    /** The children, or null when there are none. */
    public ArrayList<MTNodePacket> getNodePacketList()
    {
        return _nodePacketLst;
    }

    /** The first child of that name (case aside), or null. */
    public MTNodePacket getNodePacketWithName(String name)
    {
        if (_nodePacketLst == null)
            return null;
        for (MTNodePacket kPacket : _nodePacketLst)
        {
            if (name.equalsIgnoreCase(kPacket.getName()))
                return kPacket;
        }
        return null;
    }
}
