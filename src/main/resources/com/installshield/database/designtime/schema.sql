SET WRITE_DELAY FALSE;
CREATE TABLE Dialog (DialogId INTEGER PRIMARY KEY, Name VARCHAR NOT NULL, InternalName VARCHAR, Class VARCHAR,
	Title VARCHAR, FontName VARCHAR, FontSize INTEGER, FontAttributes INTEGER, Width INTEGER, Height INTEGER,
	BackGroundColor VARCHAR, ForeGroundColor VARCHAR, BackGroundImageResourceID VARCHAR, IconImage VARCHAR,
	Locale VARCHAR, Platform VARCHAR);
CREATE TABLE Control (ControlId INTEGER PRIMARY KEY, Name VARCHAR NOT NULL, DialogId_ INTEGER NOT NULL, Type VARCHAR,
	X INTEGER, Y INTEGER, Width INTEGER, Height INTEGER, TabOrder INTEGER, IsDefaultFocus BOOLEAN, Attributes VARCHAR,
	BackGroundColor VARCHAR, ForeGroundColor VARCHAR, Text VARCHAR, AccessibleName VARCHAR, AccessibleDescription VARCHAR);
CREATE TABLE ControlProperties (ControlId_ INTEGER NOT NULL, Key VARCHAR NOT NULL, Value VARCHAR, PRIMARY KEY (ControlId_, Key));
CREATE TABLE ControlVariableMapping (ControlId_ INTEGER NOT NULL, Variable_ VARCHAR, Interface_ VARCHAR, Type VARCHAR NOT NULL,
	PRIMARY KEY (ControlId_, Type));
CREATE TABLE ControlEvent (ControlId_ INTEGER NOT NULL, EventType VARCHAR NOT NULL, ActionSequence_ INTEGER, PRIMARY KEY (ControlId_, EventType));
CREATE TABLE DialogEvent (DialogId_ INTEGER NOT NULL, EventType VARCHAR NOT NULL, UIMode VARCHAR NOT NULL, ActionSequence_ INTEGER,
	PRIMARY KEY (DialogId_, EventType, UIMode));
CREATE TABLE PanelFrameMapping (PanelId_ INTEGER NOT NULL, FrameId_ INTEGER NOT NULL);
CREATE TABLE DialogSwingEventClassMapping (DialogId_ INTEGER NOT NULL, ClassName VARCHAR, Type INTEGER);
CREATE TABLE DialogConsoleEventClassMapping (DialogId_ INTEGER NOT NULL, ClassName VARCHAR, Type INTEGER);
CREATE TABLE DialogSilentEventClassMapping (DialogId_ INTEGER NOT NULL, ClassName VARCHAR, Type INTEGER);
CREATE TABLE BuiltDialogTable (DialogName_ VARCHAR);
CREATE TABLE Event (Event VARCHAR PRIMARY KEY, EventText VARCHAR, ActionSequence_ INTEGER);
CREATE TABLE Action_Sequence (ActionSequence INTEGER PRIMARY KEY);
CREATE TABLE Action (ActionId INTEGER PRIMARY KEY, ActionSequence_ INTEGER, ActionOrder INTEGER, ActionType INTEGER,
	ActionKey INTEGER, Condition VARCHAR, Param1 VARCHAR, Param2 VARCHAR);
CREATE TABLE ActionParameter (ID INTEGER NOT NULL);
CREATE TABLE Java_Class (ClassID INTEGER PRIMARY KEY, Class VARCHAR, Location VARCHAR, LocationType INTEGER);
CREATE TABLE Java_Method (ElementKey INTEGER PRIMARY KEY, ClassID_ INTEGER, Method VARCHAR, InvocationType INTEGER);
CREATE TABLE Setup_Type (SetupTypeId INTEGER PRIMARY KEY, SetupTypeName VARCHAR, DisplayName VARCHAR, Description VARCHAR,
	DisplayOrder INTEGER, Features VARCHAR);
CREATE TABLE Setup_File (SetupFileId VARCHAR PRIMARY KEY, File VARCHAR, StorageKey VARCHAR, IncludeLocalized BOOLEAN NOT NULL);
CREATE TABLE Variable (Variable VARCHAR PRIMARY KEY, Value VARCHAR);
CREATE TABLE String (StringID VARCHAR NOT NULL, Category VARCHAR NOT NULL, Language VARCHAR NOT NULL, Value VARCHAR,
	PRIMARY KEY (StringID, Category, Language));
CREATE TABLE String_Design (StringID VARCHAR NOT NULL, Category VARCHAR NOT NULL, Language VARCHAR NOT NULL, Comment VARCHAR,
	Modified TIMESTAMP, PRIMARY KEY (StringID, Category, Language));
INSERT INTO Dialog (DialogId, Name, Class, Title, FontName, FontSize, FontAttributes, Width, Height, BackGroundColor, ForeGroundColor)
	VALUES (1, 'Frame1', 'Frame', 'Frame1', 'Dialog', 12, 0, 500, 360, 'SystemColor.control', 'SystemColor.controlText');
INSERT INTO Control (ControlId, Name, DialogId_, Type, X, Y, Width, Height, TabOrder, IsDefaultFocus, Attributes, BackGroundColor, ForeGroundColor)
	VALUES (1, 'FrameInterior', 1, 'com.installshield.database.designtime.ISFrameInteriorPanelDef', 0, 0, 500, 360, 0, FALSE, '11',
	'SystemColor.control', 'SystemColor.controlText');
INSERT INTO Variable (Variable) VALUES ('SelectedInstallationType');
