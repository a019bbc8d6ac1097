/*
 * Builds the header, footer and scalar parts shared by generated schemas, as a static helper that
 * cannot be instantiated. addDefaultHeaderDefinition attaches a Header association to the caller's
 * root definition and adds seven definitions to the schema: the header itself, two basic
 * alternatives, input, output and precompiled application blocks, and a user block.
 * addDefaultFooterDefinition does the same for one Footer definition, and addDefaultScalars adds
 * two scalars. Each association is given the same ID string as the definition built for it, so the
 * literal IDs and format patterns in the create and add methods must stay in step. No state is
 * kept between calls, so calling a method twice on one schema adds a second set of elements with
 * the same IDs.
 */
package com.talnoro.swift.schema;

import com.talnoro.schema.AssocDef;
import com.talnoro.schema.Definition;
import com.talnoro.schema.Definitions;
import com.talnoro.schema.Scalars;
import com.talnoro.schema.Schema;
import com.talnoro.schema.SchemaElementFactory;

public class SwiftExternalSchemaDefaults
{
	/**
	 * Prefix for the IDs of both precompiled alternatives, giving "Precompiled Basic" and
	 * "Precompiled Application" on both the association side and the definition side.
	 */
	private static final String PRECOMPILED = "Precompiled"; 

	/** Assoc id/name of the top level header association. */
	protected static final String HEADER = "Header"; 

	/** Assoc id/name of the Basic Header association. */
	private static final String BASIC = "Basic";

	/** Assoc id/name of the Application Association. */
	private static final String APPLICATION = "Application";

	/** Assoc id/name of the top level footer association. */
	private static final String FOOTER = "Footer";

	/** Definition id/name for a string type. */
	private static final String STRING = "String";

	/**
	 * Private so the class is used only through its static methods.
	 */
	private SwiftExternalSchemaDefaults()
	{
		super();
	}

	/**
	 * Adds a header def to the <code>schema</code> and links the <code>rootDefinition</code> to this new
	 * definition.
	 * @param schema
	 * 			the <code>schema</code> to add the header definition too.
	 * @param rootDefinition
	 * 			the <code>rootDefinition</code> to link the header def to.
	 * @param schemaName
	 *          the name of the schema used to build the schema tree
	 */
	public static void addDefaultHeaderDefinition(final Schema schema, Definition rootDefinition, String schemaName)
	{
		// The ID is built the same way as headersDef's ID below, so for schema name "MT103" both
		// are "HeaderMT103".
		AssocDef headerAssoc = SchemaElementFactory.createAssocDef();
		headerAssoc.setID(new StringBuilder(HEADER).append(schemaName).toString());
		headerAssoc.setName(HEADER);
		// Group 1 on the root definition; the footer association from addDefaultFooterDefinition
		// uses group 3.
		headerAssoc.setGroup(1);

		rootDefinition.addChild(headerAssoc);

		Definition headersDef = SchemaElementFactory.createDefinition();
		headersDef.setName(HEADER);
		headersDef.setID(new StringBuilder(HEADER).append(schemaName).toString());
		// addHeaderDefinitionAssocDef adds three children (Basic, Application, User), and only
		// User has minOccurs 0, which matches the range of 2 to 3 children.
		headersDef.setMaxChild(3);
		headersDef.setMinChild(2);
		headersDef.setNameFixed(true);

		addHeaderDefinitionAssocDef(headersDef, schemaName);

		Definition definedBasicDef = createDefinedBasicDef();
		Definition precompiledBasicDef = createPrecompiledBasicDef();

		// STP and REMIT schemas keep their full suffix as the message type, others use characters 2 to 4
		String messageType = (!(schemaName.contains("STP") || schemaName.contains("REMIT")) ? schemaName.substring(2, 5) : schemaName.substring(2).replace("_", " "));
		// The input and output blocks both receive the derived message type as the value of their
		// Message Type association.
		Definition inputApplicationDef = createInputApplicationDef(schemaName, messageType);
		Definition outputApplicationDef = createOutputApplicationDef(schemaName, messageType);
		Definition precompiledApplicationDef = createPrecompiledApplicationDef();

		Definition userDef = createUserDef();

		// All seven definitions go into the schema's Definitions, while only the Header
		// association is attached to rootDefinition; the others have matching associations nested
		// under headersDef.
		Definitions defs = schema.getDefinitions();

		defs.addChild(headersDef);
		defs.addChild(definedBasicDef);
		defs.addChild(precompiledBasicDef);
		defs.addChild(inputApplicationDef);
		defs.addChild(outputApplicationDef);
		defs.addChild(precompiledApplicationDef);
		defs.addChild(userDef);
	}

	/**
	 * Gives the header definition three children in group order: Basic (group 1) holding two
	 * alternative associations, Application (group 2) filled by addApplicationAssocDef, and an
	 * optional User association (group 3). Basic and Application get a name but no ID, and their
	 * nested children carry the IDs of the definitions built by the create methods.
	 */
	private static void addHeaderDefinitionAssocDef(Definition header, String schemaName)
	{
		AssocDef basicAssoc = SchemaElementFactory.createAssocDef();
		basicAssoc.setName(BASIC);
		basicAssoc.setGroup(1);
		basicAssoc.setNameFixed(true);

		AssocDef definedBasicAssocDef = SchemaElementFactory.createAssocDef();
		// Same ID as createDefinedBasicDef's definition; unlike the precompiled alternative, it
		// also sets defaultOccurs 1.
		definedBasicAssocDef.setID("Defined Basic");
		definedBasicAssocDef.setGroup(1);
		definedBasicAssocDef.setMinOccurs(0);
		definedBasicAssocDef.setIDFixed(true);
		definedBasicAssocDef.setDefaultOccurs(1);

		AssocDef precompiledBasicAssocDef = SchemaElementFactory.createAssocDef();
		// Formats to "Precompiled Basic", the same ID that createPrecompiledBasicDef formats.
		precompiledBasicAssocDef.setID(String.format("%s %s", PRECOMPILED, BASIC));
		precompiledBasicAssocDef.setGroup(1);
		precompiledBasicAssocDef.setMinOccurs(0);
		precompiledBasicAssocDef.setIDFixed(true);

		basicAssoc.addChild(definedBasicAssocDef);
		basicAssoc.addChild(precompiledBasicAssocDef);

		AssocDef applicationAssoc = SchemaElementFactory.createAssocDef();
		applicationAssoc.setName(APPLICATION);
		applicationAssoc.setGroup(2);
		applicationAssoc.setNameFixed(true);

		addApplicationAssocDef(applicationAssoc, schemaName);

		AssocDef userAssocDef = SchemaElementFactory.createAssocDef();
		// ID "User" matches the definition ID set in createUserDef.
		userAssocDef.setID("User");
		userAssocDef.setName("User");
		userAssocDef.setGroup(3);
		userAssocDef.setMinOccurs(0);
		userAssocDef.setDefaultOccurs(1);
		userAssocDef.setIDFixed(true);
		userAssocDef.setNameFixed(true);

		header.addChild(basicAssoc);
		header.addChild(applicationAssoc);
		header.addChild(userAssocDef);
	}

	/**
	 * Adds three alternatives that all use group 2 and minOccurs 0: "<schemaName> Input
	 * Application" (defaultOccurs 1), "<schemaName> Output Application" and "Precompiled
	 * Application". For schema "MT103" the first is "MT103 Input Application", matching
	 * createInputApplicationDef.
	 */
	private static void addApplicationAssocDef(AssocDef applicationAssoc, String schemaName)
	{
		AssocDef inputApplicationAssocDef = SchemaElementFactory.createAssocDef();
		inputApplicationAssocDef.setID(String.format("%s Input %s", schemaName, APPLICATION));
		inputApplicationAssocDef.setGroup(2);
		inputApplicationAssocDef.setMinOccurs(0);
		inputApplicationAssocDef.setDefaultOccurs(1);
		inputApplicationAssocDef.setNameFixed(true);

		AssocDef outputApplicationAssocDef = SchemaElementFactory.createAssocDef();
		outputApplicationAssocDef.setID(String.format("%s Output %s", schemaName, APPLICATION));
		outputApplicationAssocDef.setGroup(2);
		outputApplicationAssocDef.setMinOccurs(0);
		outputApplicationAssocDef.setNameFixed(true);

		AssocDef precompiledApplicationAssocDef = SchemaElementFactory.createAssocDef();
		precompiledApplicationAssocDef.setID(String.format("%s %s", PRECOMPILED, APPLICATION));
		precompiledApplicationAssocDef.setGroup(2);
		precompiledApplicationAssocDef.setMinOccurs(0);
		precompiledApplicationAssocDef.setNameFixed(true);

		applicationAssoc.addChild(inputApplicationAssocDef);
		applicationAssoc.addChild(outputApplicationAssocDef);
		applicationAssoc.addChild(precompiledApplicationAssocDef);
	}

	/**
	 * Definition for the defined basic block: five string children, and only the last one
	 * (Sequence Number) has minOccurs 0, hence min 4 and max 5.
	 */
	private static Definition createDefinedBasicDef()
	{
		Definition basicDef = SchemaElementFactory.createDefinition();
		basicDef.setName(BASIC);
		basicDef.setID("Defined Basic");
		basicDef.setNameFixed(true);
		basicDef.setMaxChild(5);
		basicDef.setMinChild(4);

		addBasicDefinitionAssocDef(basicDef);

		return basicDef;
	}

	/**
	 * Every field uses the "#String" ID with fixed ID and name, and group numbers 1 to 5 follow
	 * the order in which the children are added.
	 */
	private static void addBasicDefinitionAssocDef(Definition basicDef)
	{
		AssocDef applicationIdentifier = SchemaElementFactory.createAssocDef();
		applicationIdentifier.setID("#String");
		applicationIdentifier.setName("Application Identifier");
		applicationIdentifier.setGroup(1);
		applicationIdentifier.setIDFixed(true);
		applicationIdentifier.setNameFixed(true);

		AssocDef serviceIdentifier = SchemaElementFactory.createAssocDef();
		serviceIdentifier.setID("#String");
		serviceIdentifier.setName("Service Identifier");
		serviceIdentifier.setGroup(2);
		serviceIdentifier.setIDFixed(true);
		serviceIdentifier.setNameFixed(true);

		AssocDef logicalTerminalIdentifer = SchemaElementFactory.createAssocDef();
		logicalTerminalIdentifer.setID("#String");
		logicalTerminalIdentifer.setName("Logical Terminal Identifier");
		logicalTerminalIdentifer.setGroup(3);
		logicalTerminalIdentifer.setIDFixed(true);
		logicalTerminalIdentifer.setNameFixed(true);

		AssocDef sessionNumber = SchemaElementFactory.createAssocDef();
		sessionNumber.setID("#String");
		sessionNumber.setName("Session Number");
		sessionNumber.setGroup(4);
		sessionNumber.setIDFixed(true);
		sessionNumber.setNameFixed(true);

		AssocDef sequenceNumber = SchemaElementFactory.createAssocDef();
		sequenceNumber.setID("#String");
		sequenceNumber.setName("Sequence Number");
		sequenceNumber.setGroup(5);
		sequenceNumber.setMinOccurs(0);
		sequenceNumber.setIDFixed(true);
		sequenceNumber.setNameFixed(true);

		basicDef.addChild(applicationIdentifier);
		basicDef.addChild(serviceIdentifier);
		basicDef.addChild(logicalTerminalIdentifer);
		basicDef.addChild(sessionNumber);
		basicDef.addChild(sequenceNumber);
	}

	/**
	 * Alternative to the defined basic block that holds a single "data" string; the minimum child
	 * count is 0 and no maximum is set.
	 */
	private static Definition createPrecompiledBasicDef()
	{
		Definition precompiledBasicDef = SchemaElementFactory.createDefinition();
		precompiledBasicDef.setName(BASIC);
		precompiledBasicDef.setID(String.format("%s %s", PRECOMPILED, BASIC));
		precompiledBasicDef.setNameFixed(true);
		precompiledBasicDef.setMinChild(0);

		AssocDef precompiledBasicAD = SchemaElementFactory.createAssocDef();
		precompiledBasicAD.setID("#String");
		precompiledBasicAD.setName("data");
		precompiledBasicAD.setIDFixed(true);
		precompiledBasicAD.setNameFixed(true);

		precompiledBasicDef.addChild(precompiledBasicAD);

		return precompiledBasicDef;
	}

	/**
	 * The ID "<schemaName> Input Application" matches the input alternative from
	 * addApplicationAssocDef; six children with the last two optional give the range of 4 to 6.
	 */
	private static Definition createInputApplicationDef(String schemaName, String messageType)
	{
		Definition inputApplicationDef = SchemaElementFactory.createDefinition();
		inputApplicationDef.setName(APPLICATION);
		inputApplicationDef.setID(String.format("%s Input %s", schemaName, APPLICATION));
		inputApplicationDef.setNameFixed(true);
		inputApplicationDef.setMaxChild(6);
		inputApplicationDef.setMinChild(4);

		addInputApplicationAssocDef(inputApplicationDef, messageType);

		return inputApplicationDef;
	}

	private static void addInputApplicationAssocDef(Definition inputApplicationDef, String messageType)
	{
		AssocDef ioIdentifier = SchemaElementFactory.createAssocDef();
		ioIdentifier.setID("#String");
		ioIdentifier.setName("IO Identifier");
		ioIdentifier.setGroup(1);
		// The value "I" separates this identifier from the output block's, which has "O".
		ioIdentifier.setValue("I");
		ioIdentifier.setIDFixed(true);
		ioIdentifier.setNameFixed(true);

		AssocDef messageTypeAD = SchemaElementFactory.createAssocDef();
		messageTypeAD.setID("#String");
		messageTypeAD.setName("Message Type");
		messageTypeAD.setGroup(2);
		// Carries the message type derived in addDefaultHeaderDefinition, e.g. "103" or "103 STP".
		messageTypeAD.setValue(messageType);
		messageTypeAD.setIDFixed(true);
		messageTypeAD.setNameFixed(true);

		AssocDef recieverAddress = SchemaElementFactory.createAssocDef();
		recieverAddress.setID("#String");
		recieverAddress.setName("Receiver Address");
		recieverAddress.setGroup(3);
		recieverAddress.setIDFixed(true);
		recieverAddress.setNameFixed(true);

		AssocDef messagePriority = SchemaElementFactory.createAssocDef();
		messagePriority.setID("#String");
		messagePriority.setName("Message Priority");
		messagePriority.setGroup(4);
		messagePriority.setIDFixed(true);
		messagePriority.setNameFixed(true);

		AssocDef deliveryMonitoring = SchemaElementFactory.createAssocDef();
		deliveryMonitoring.setID("#String");
		deliveryMonitoring.setName("Delivery Monitoring");
		deliveryMonitoring.setGroup(5);
		deliveryMonitoring.setMinOccurs(0);
		deliveryMonitoring.setIDFixed(true);
		deliveryMonitoring.setNameFixed(true);

		AssocDef obsolescencePeriod = SchemaElementFactory.createAssocDef();
		obsolescencePeriod.setID("#String");
		obsolescencePeriod.setName("Obsolescence Period");
		obsolescencePeriod.setGroup(6);
		obsolescencePeriod.setMinOccurs(0);
		obsolescencePeriod.setIDFixed(true);
		obsolescencePeriod.setNameFixed(true);

		inputApplicationDef.addChild(ioIdentifier);
		inputApplicationDef.addChild(messageTypeAD);
		inputApplicationDef.addChild(recieverAddress);
		inputApplicationDef.addChild(messagePriority);
		inputApplicationDef.addChild(deliveryMonitoring);
		inputApplicationDef.addChild(obsolescencePeriod);
	}

	/**
	 * Output block: none of its seven children sets minOccurs 0, so min and max are both 7, and
	 * the ID pattern matches the output alternative.
	 */
	private static Definition createOutputApplicationDef(String schemaName, String messageType)
	{
		Definition outputApplicationDef = SchemaElementFactory.createDefinition();
		outputApplicationDef.setName(APPLICATION);
		outputApplicationDef.setID(String.format("%s Output %s", schemaName, APPLICATION));
		outputApplicationDef.setNameFixed(true);
		outputApplicationDef.setMaxChild(7);
		outputApplicationDef.setMinChild(7);

		addOutputApplicationAssocDef(outputApplicationDef, messageType);

		return outputApplicationDef;
	}

	private static void addOutputApplicationAssocDef(Definition outputApplicationDef, String messageType)
	{
		AssocDef ioIdentifer = SchemaElementFactory.createAssocDef();
		ioIdentifer.setID("#String");
		ioIdentifer.setName("IO Identifier");
		ioIdentifer.setGroup(1);
		ioIdentifer.setValue("O");
		ioIdentifer.setIDFixed(true);
		ioIdentifer.setNameFixed(true);

		AssocDef messageTypeAD = SchemaElementFactory.createAssocDef();
		messageTypeAD.setID("#String");
		messageTypeAD.setName("Message Type");
		messageTypeAD.setGroup(2);
		messageTypeAD.setValue(messageType);
		messageTypeAD.setIDFixed(true);
		messageTypeAD.setNameFixed(true);

		AssocDef inputTime = SchemaElementFactory.createAssocDef();
		inputTime.setID("#String");
		inputTime.setName("Input Time");
		inputTime.setGroup(3);
		inputTime.setIDFixed(true);
		inputTime.setNameFixed(true);

		AssocDef messageInputReference = SchemaElementFactory.createAssocDef();
		messageInputReference.setID("#String");
		messageInputReference.setName("Message Input Reference");
		messageInputReference.setGroup(4);
		messageInputReference.setIDFixed(true);
		messageInputReference.setNameFixed(true);

		AssocDef outputDate = SchemaElementFactory.createAssocDef();
		outputDate.setID("#String");
		outputDate.setName("Output Date");
		outputDate.setGroup(5);
		outputDate.setIDFixed(true);
		outputDate.setNameFixed(true);

		AssocDef outputTime = SchemaElementFactory.createAssocDef();
		outputTime.setID("#String");
		outputTime.setName("Output Time");
		outputTime.setGroup(6);
		outputTime.setIDFixed(true);
		outputTime.setNameFixed(true);

		AssocDef outputMessagePriority = SchemaElementFactory.createAssocDef();
		outputMessagePriority.setID("#String");
		outputMessagePriority.setName("Output Message Priority");
		outputMessagePriority.setGroup(7);
		outputMessagePriority.setIDFixed(true);
		outputMessagePriority.setNameFixed(true);

		outputApplicationDef.addChild(ioIdentifer);
		outputApplicationDef.addChild(messageTypeAD);
		outputApplicationDef.addChild(inputTime);
		outputApplicationDef.addChild(messageInputReference);
		outputApplicationDef.addChild(outputDate);
		outputApplicationDef.addChild(outputTime);
		outputApplicationDef.addChild(outputMessagePriority);
	}

	/**
	 * Counterpart of createPrecompiledBasicDef for the application block: one "data" string child
	 * under the ID "Precompiled Application".
	 */
	private static Definition createPrecompiledApplicationDef()
	{
		Definition precompiledApplicationDef = SchemaElementFactory.createDefinition();
		precompiledApplicationDef.setName(APPLICATION);
		precompiledApplicationDef.setID(String.format("%s %s", PRECOMPILED, APPLICATION));
		precompiledApplicationDef.setNameFixed(true);
		precompiledApplicationDef.setMinChild(0);

		AssocDef precompiledApplicationAD = SchemaElementFactory.createAssocDef();
		precompiledApplicationAD.setID("#String");
		precompiledApplicationAD.setName("data");
		precompiledApplicationAD.setIDFixed(true);
		precompiledApplicationAD.setNameFixed(true);

		precompiledApplicationDef.addChild(precompiledApplicationAD);

		return precompiledApplicationDef;
	}

	/**
	 * User block: five named fields plus a nameless catch-all, all with minOccurs 0, so a minimum
	 * of 0 children admits an empty block.
	 */
	private static Definition createUserDef()
	{
		Definition userDef = SchemaElementFactory.createDefinition();
		userDef.setName("User");
		userDef.setID("User");
		userDef.setMaxChild(-1);
		userDef.setMinChild(0);
		userDef.setNameFixed(true);
		userDef.setMaxChild(-1);
		userDef.setMinChild(0);

		addUserAssocDef(userDef);

		return userDef;
	}

	/**
	 * Each named field carries a numeric meta type string in groups 1 to 5; the last association
	 * follows in group 6 with no name, meta type STRING and maxOccurs -1.
	 */
	private static void addUserAssocDef(Definition userDef)
	{
		AssocDef serviceIdentifer = SchemaElementFactory.createAssocDef();
		serviceIdentifer.setID("#String");
		serviceIdentifer.setName("Service Identifier");
		serviceIdentifer.setGroup(1);
		serviceIdentifer.setMetaType("103");
		serviceIdentifer.setMinOccurs(0);
		serviceIdentifer.setIDFixed(true);
		serviceIdentifer.setNameFixed(true);

		AssocDef bankingPriority = SchemaElementFactory.createAssocDef();
		bankingPriority.setID("#String");
		bankingPriority.setName("Banking Priority");
		bankingPriority.setGroup(2);
		bankingPriority.setMetaType("113");
		bankingPriority.setMinOccurs(0);
		bankingPriority.setIDFixed(true);
		bankingPriority.setNameFixed(true);

		AssocDef messageUserReference = SchemaElementFactory.createAssocDef();
		messageUserReference.setID("#String");
		messageUserReference.setName("Message User Reference");
		messageUserReference.setGroup(3);
		messageUserReference.setMetaType("108");
		messageUserReference.setMinOccurs(0);
		messageUserReference.setIDFixed(true);
		messageUserReference.setNameFixed(true);

		AssocDef validationFlag = SchemaElementFactory.createAssocDef();
		validationFlag.setID("#String");
		validationFlag.setName("Validation Flag");
		validationFlag.setGroup(4);
		validationFlag.setMetaType("119");
		validationFlag.setMinOccurs(0);
		validationFlag.setIDFixed(true);
		validationFlag.setNameFixed(true);

		AssocDef addresseeInformation = SchemaElementFactory.createAssocDef();
		addresseeInformation.setID("#String");
		addresseeInformation.setName("Addressee Information");
		addresseeInformation.setGroup(5);
		addresseeInformation.setMetaType("115");
		addresseeInformation.setMinOccurs(0);
		addresseeInformation.setIDFixed(true);
		addresseeInformation.setNameFixed(true);

		// No name is set and setNameFixed is not called, unlike the named fields above.
		AssocDef stringAD = SchemaElementFactory.createAssocDef();
		stringAD.setID("#String");
		stringAD.setGroup(6);
		stringAD.setMetaType(STRING);
		stringAD.setMaxOccurs(-1);
		stringAD.setMinOccurs(0);
		stringAD.setIDFixed(true);

		userDef.addChild(serviceIdentifer);
		userDef.addChild(bankingPriority);
		userDef.addChild(messageUserReference);
		userDef.addChild(validationFlag);
		userDef.addChild(addresseeInformation);
		userDef.addChild(stringAD);
	}

	/**
	 * Adds a footer def to the <code>generatedSchema</code> and links this to the
	 * <code>rootDefinition</code>.
	 * 
	 * @param generatedSchema
	 * 			the <code>generatedSchema</code> used to create the definition.
	 * @param rootDefinition
	 * 			the <code>rootDefinition</code> used as the root of the schema.
	 */
	public static void addDefaultFooterDefinition(Schema generatedSchema, Definition rootDefinition)
	{
		// ID and name are both "Footer"; maxChild is -1 and no minimum child count is set.
		Definition footer = SchemaElementFactory.createDefinition();
		footer.setName(FOOTER);
		footer.setID(FOOTER);
		footer.setMaxChild(-1);
		footer.setNameFixed(true);

		addFooterAssocDef(footer);

		// The root-side association shares the ID "Footer" with the definition, uses group 3 after
		// the header's group 1, and has minOccurs 0.
		AssocDef footerAssoc = SchemaElementFactory.createAssocDef();
		footerAssoc.setID(FOOTER);
		footerAssoc.setName(FOOTER);
		footerAssoc.setGroup(3);
		footerAssoc.setMinOccurs(0);
		footerAssoc.setDefaultOccurs(1);

		rootDefinition.addChild(footerAssoc);
		// Only this one definition is added to the schema, unlike the seven added by the header
		// method.
		generatedSchema.getDefinitions().addChild(footer);
	}

	/**
	 * Footer fields each carry a three-letter meta type, and Checksum is the only one without
	 * minOccurs 0. A nameless catch-all with meta type STRING and maxOccurs -1 follows in group 6,
	 * as in the user block.
	 */
	private static void addFooterAssocDef(Definition footer)
	{
		AssocDef mac = SchemaElementFactory.createAssocDef();
		mac.setID("#String");
		mac.setName("Message Authentication Code");
		mac.setGroup(1);
		mac.setIDFixed(true);
		mac.setNameFixed(true);
		mac.setMinOccurs(0);
		mac.setMetaType("MAC");

		AssocDef checksum = SchemaElementFactory.createAssocDef();
		checksum.setID("#String");
		checksum.setName("Checksum");
		checksum.setGroup(2);
		checksum.setNameFixed(true);
		checksum.setIDFixed(true);
		checksum.setMetaType("CHK");

		AssocDef pde = SchemaElementFactory.createAssocDef();
		pde.setID("#String");
		pde.setName("Possible Duplicate Emission");
		pde.setGroup(3);
		pde.setIDFixed(true);
		pde.setNameFixed(true);
		pde.setMetaType("PDE");
		pde.setMinOccurs(0);

		AssocDef pdm = SchemaElementFactory.createAssocDef();
		pdm.setID("#String");
		pdm.setName("Possible Duplicate Message");
		pdm.setGroup(4);
		pdm.setIDFixed(true);
		pdm.setNameFixed(true);
		pdm.setMetaType("PDM");
		pdm.setMinOccurs(0);

		AssocDef dlm = SchemaElementFactory.createAssocDef();
		dlm.setID("#String");
		dlm.setName("Delivered Late Message");
		dlm.setGroup(5);
		dlm.setIDFixed(true);
		dlm.setNameFixed(true);
		dlm.setMetaType("DLM");
		dlm.setMinOccurs(0);

		AssocDef stringAssoc = SchemaElementFactory.createAssocDef();
		stringAssoc.setID("#String");
		stringAssoc.setGroup(6);
		stringAssoc.setIDFixed(true);
		stringAssoc.setMetaType(STRING);
		stringAssoc.setMinOccurs(0);
		stringAssoc.setMaxOccurs(-1);

		footer.addChild(mac);
		footer.addChild(checksum);
		footer.addChild(pde);
		footer.addChild(pdm);
		footer.addChild(dlm);
		footer.addChild(stringAssoc);
	}

	/**
	 * Adds the 'default' scalars to the <code>schema</code>
	 * 
	 * @param schema the <code>schema</code> to add the scalars too.
	 */
	public static void addDefaultScalars(final Schema schema)
	{
		// Both scalars get identical first and second arguments; "#String" is the same string that
		// every leaf association in this class uses as its ID.
		final Scalars scalars = schema.getScalars();

		scalars.addChild(SchemaElementFactory.createScalar("#String", "#String"));
		scalars.addChild(SchemaElementFactory.createScalar("#nnString", "#nnString"));
	}
}
