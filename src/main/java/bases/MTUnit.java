/*
 * Data holder for a name, label, icon and two spare values, printed as its label.
 */
package bases;

public class MTUnit
{

    public String name;
    public String label;
    public int icon;
    public String someStr;
    public int someInt;
    /**
     * Returns false while name is null.
     */
    public boolean equalsName(String str)
    {
        if (name == null)
            return false;
        return str.equals(name);
    }

    @Override
    public String toString()
    {
        return label;
    }

}
