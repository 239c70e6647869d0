package lib.common.net.cookie;

import app.array.CodePointHelper;
import app.array.DateTime;
import app.runtime.core.compat.lib.system.Host;
import app.array.StringUtil;
import app.array.SystemArray;
import app.array.SystemException;
import app.collections.CultureHasher;
import app.i18n.dates.LocaleConfig;
import app.array.text.TextBuilder;
import app.collect.ObjectUtil;

/** 
 Implements an HTTP cookie.
*/
public final class Cookie
{
    private static char[] SEPARATORS;
    private static char[] QUOTE_OR_COMMA_DELIMS;
    private static String TOKEN_SEPARATORS;
    private String domain;
    private Host origin;
    private boolean discard;
    private String portsString;
    private int[] ports;
    private boolean persistent;
    private boolean httpOnly;
    private DateTime attributes;
    private String path;
    private String name;
    private boolean secure;
    private String comment;
    private DateTime otherAttributes;

    private int version;
    private String value;
    
    /** 
     Initializes a new instance of the class.
    */
    public Cookie()
    {
        this.attributes = new DateTime();
        this.otherAttributes = new DateTime();
        DateTime.DEFAULT.copyTo(this.attributes);
        DateTime.getCurrent().copyTo(this.otherAttributes);
        String s = StringUtil.EMPTY;
        this.domain = s;
        this.name = s;
        this.value = s;
        this.comment = s;
        this.portsString = s;
    }

    /** 
     Initializes a new instance of the
     class with a name and a value.
     
     @param name A  name.
     @param value A  value.
    */
    public Cookie(String name, String value)
    {
        this();
        this.setName(name);
        this.setValue(value);
    }

    /** 
     Gets the name.
    */
    public String getName()
    {
        return this.name;
    }

    /** 
     Sets the name. The name must not be empty, start with '$'
     or contain separator characters.
    */
    public void setName(String value)
    {
        if (StringUtil.isEmpty(value))
        {
            throw new CookieException("Name cannot be empty");
        }
        if (value.charAt(0) == '$' || StringUtil.indexOfAny(value, Cookie.SEPARATORS) != -1)
        {
            this.name = StringUtil.EMPTY;
            throw new CookieException("Name contains invalid characters");
        }
        this.name = value;
    }

    /** 
     Gets the value.
    */
    public String getValue()
    {
        return this.value;
    }
    
    /** 
     Sets the value; null becomes an empty string.
    */
    public void setValue(String value)
    {
        if (value == null)
        {
            this.value = StringUtil.EMPTY;
        }
        else
        {
            this.value = value;
        }
    }



    /** 
     Gets the path, or an empty string if none is set.
    */
    public String getPath()
    {
        String s = this.path;
        return (s == null) ? StringUtil.EMPTY : s;
    }

    /** 
     Sets the path; null becomes an empty string.
    */
    public void setPath(String value)
    {
        this.path = (value == null) ? StringUtil.EMPTY : value;
    }


    /**
    * Sets a value indicating whether to transmit the cookie over secure connections only.
    * 
    * @param value Is  to transmit the cookie over secure connections only.
    */
    public void setSecure(boolean value)
    {
        this.secure = value;
    }



    /** 
     Gets the domain.
    */
    public String getDomain()
    {
        return domain;
    }

    /** 
     Sets the domain. An empty domain or an IP address clears the
     discard flag; any other domain sets it.
    */
    public void setDomain(String value)
    {
        if (StringUtil.isEmpty(value))
        {
            this.domain = StringUtil.EMPTY;
            this.discard = false;
            return;
        }
        
        this.domain = value;
        
        IpAddress[] tmp = new IpAddress[1];
        if (IpAddress.tryParse(value, tmp))
        {
            this.discard = false;
            return;
        }

        this.discard = true;
    }


    /**
     Gets the value of the Port attribute.
    */
    public String getPorts()
    {
        return this.portsString;
    }
    
    /**
     Sets the Port attribute to a quoted string containing a comma separated list of ports
     and sets the version to 1.
     
     @param value The comma separated list of ports, enclosed in double quotes.
     
     @exception CookieException
     
     The value is not enclosed in double quotes or contains an invalid port.
     
    */
    public void setPorts(String value)
    {
        if (StringUtil.isEmpty(value))
        {
            this.portsString = StringUtil.EMPTY;
            return;
        }
        if (value.charAt(0) != '"' ||
                value.charAt(value.length() - 1) != '"')
        {
            throw new CookieException(StringUtil.format("The 'Port'='", value, "' part of the cookie is invalid. Port must be enclosed by double quotes."));
        }

        this.portsString = value;
        String[] values = StringUtil.split(value, Cookie.QUOTE_OR_COMMA_DELIMS);
        this.ports = new int[SystemArray.asVector(values).getLength()];
        for (int i = 0; i < SystemArray.asVector(this.ports).getLength(); ++i)
        {
            this.ports[i] = Integer.MIN_VALUE;
            if (values[i].length() != 0)
            {
                try
                {
                    this.ports[i] = CodePointHelper.countCodePoints(values[i]);
                }
                catch (SystemException e)
                {
                    throw new CookieException(StringUtil.format("The 'Port'='", value, "' part of the cookie is invalid. Invalid value: ", values[i]), e);
                }
            }
        }

        this.setVersion(1);
    }
    

    /**
     Gets the cookie version.
    */
    public int getVersion()
    {
        return this.version;
    }
    
    /**
     Sets the cookie version. Values outside 0 to 10 set it to 0.
     */
    public void setVersion(int value)
    {
        if (value >= 0 && value <= 10)
        {
            this.version = value;
        }
        else
        {
            this.version = 0;
        }
    }


    
    /** 
     Gets the comment.
    */
    public String getComment()
    {
        return this.comment;
    }
    
    /** 
     Sets the comment; null becomes an empty string.
    */
    public void setComment(String value)
    {
        this.comment = (value == null) ? StringUtil.EMPTY : value;
    }




    /**
     * Sets a value indicating whether the client is allowed to have scripted access to the cookie.
     * 
     * @param value HttpOnly mode
     */
    public void setHttpOnly(boolean value)
    {
        this.httpOnly = value;
    }

    /**
    * Gets the cookie's attributes date.
    * 
    * @return {@link DateTime}
    */
    public DateTime getAttributes()
    {
      return this.attributes;
    }
    
    /**
     Gets the cookie's other attributes date.
     
     @return {@link DateTime}
    */
    public DateTime getOtherAttributes()
    {
        return this.otherAttributes;
    }

 
    /** 
     Sets the discard flag.
    */
    void setDiscard(boolean value)
    {
        this.discard = value;
    }
    
    /** 
     Gets the discard flag.
    */
    boolean isDiscard()
    {
        return this.discard;
    }




    /** 
     Sets a value that specifies whether the cookie is 
     persistent.
    */
    public void setPersistent(boolean value)
    {
        this.persistent = value;
    }
    

    /** 
     Gets the origin host.
    */
    public Host getOrigin()
    {
        return this.origin;
    }
    
    /**
    Sets the origin host.
    
    @param value origin host
    */
    public void setOrigin(Host value)
    {
        this.origin = value;
    }



    /** 
     * Copies the given date into the cookie's attributes date.
     * 
     * @param l Source date
     */
    public void addTo(DateTime l)
    {
        l.copyTo(this.attributes);
    }



    /**
    * Returns the request header representation of the cookie.
     * 
     * @return {@link String}
    */
    @Override
    public String toString()
    {
        return this.toRequestHeader((Host) null);
    }


    /** 
     Returns a value that indicates whether this instance is
     equal to a specified object: name and domain are compared
     ignoring case, value and path case-sensitively, and the
     versions must match.
     
     @param o  The object to compare with.
     @return {@link boolean}
    */
    @Override
    public boolean equals(Object o)
    {
        Cookie cur = ObjectUtil.cast(o, Cookie.class);
        return cur != null &&
                StringUtil.compare(this.name, cur.name, true, LocaleConfig.invariant()) == 0 &&
                StringUtil.compare(this.value, cur.value, false, LocaleConfig.invariant()) == 0 &&
                StringUtil.compare(this.getPath(), cur.getPath(), false, LocaleConfig.invariant()) == 0 &&
                StringUtil.compare(this.domain, cur.domain, true, LocaleConfig.invariant()) == 0 &&
                this.version == cur.version;
    }

    /** 
     Returns a hash code calculated from the name, value, path,
     domain and version.
     
     @return {@link int}
    */
    @Override
    public int hashCode()
    {
        int i1 = CultureHasher.getInvariant().hash(this.name);
        int i2 = this.value.hashCode();
        int i3 = this.getPath().hashCode();
        int i4 = CultureHasher.getInvariant().hash(this.domain);
        int i5 = this.version;
        
        return 
                i1 ^ ((i2 >> 0x13) | (i2 << 0xd)) ^ 
                ((i3 << 0x1a) | (i3 >> 6)) ^
                ((i4 << 0x7) | (i4 >> 0x19)) ^
                ((i5 << 0x14) | (i5 >> 0xc));
    }


    /** 
     Builds the Cookie request header value. For versions above 0 the
     path, the port and the domain are added; the domain is left out
     when it matches the given host.
     
     @return {@link String}
    */
    final String toRequestHeader(Host forHost)
    {
        if ((this.name.length() == 0))
        {
            return StringUtil.EMPTY;
        }
        
        TextBuilder builder = new TextBuilder(64);
        
        if ((this.version > 0))
        {
            builder.appendString("$Version=").appendInt(this.version).appendString("; ");
        }
        
        builder.appendString(this.name).appendString("=").appendString(this.value);
        
        if ((this.version != 0))
        {
            if (!StringUtil.isEmpty(this.path))
            {
                builder.appendString("; $Path=").appendString(this.path);
            }
            
            boolean sameSite = true;
            if ((forHost != null && StringUtil.domainMatches(forHost.getHost(), this.domain)))
            {
                sameSite = false;
            }
            
            if ((sameSite && !StringUtil.isEmpty(this.domain)))
            {
                builder.appendString("; $Domain=").appendString(this.domain);
            }
            
            if (this.portsString != null && (this.portsString.length() != 0))
            {
                builder.appendString("; $Port=").appendString(this.portsString);
            }
        }
        
        return builder.toString();
    }




    static
    {
        Cookie.SEPARATORS = new char[]{' ', '=', ';', ',', '\n', '\r', '\t'};
        Cookie.QUOTE_OR_COMMA_DELIMS = new char[]{'\"', ','};
        Cookie.TOKEN_SEPARATORS = "()<>@,;:\\\"/[]?={} \t";
    }
}
